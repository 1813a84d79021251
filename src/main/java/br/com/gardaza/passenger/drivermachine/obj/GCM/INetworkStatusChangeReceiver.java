/*
 * Callback for a network status change; its Boxed Boolean can be null.
 */
package br.com.gardaza.passenger.drivermachine.obj.GCM;

public interface INetworkStatusChangeReceiver {

	void networkStatusChangeCallback(Boolean mostrar);
}
