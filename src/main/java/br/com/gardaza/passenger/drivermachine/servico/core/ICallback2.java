package br.com.gardaza.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Same as ICallback with a connectionError flag: true when the request failed and the server gave
 * no message.
 */
public interface ICallback2 extends BaseCallback {

	void callback(String errorMessage, Serializable data, boolean connectionError);
	
}
