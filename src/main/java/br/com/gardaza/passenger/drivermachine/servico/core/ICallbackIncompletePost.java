/*
 * An ICallback that can also receive a Throwable through onIncompletePost.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

public interface ICallbackIncompletePost extends ICallback {

	void onIncompletePost(Throwable error);

}
