package br.com.gardaza.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Same as ICallback with an extra isRedirectAfterError flag.
 */
public interface ICallback2 extends BaseCallback {

	void callback(String errorMessage, Serializable data, boolean isRedirectAfterError);
	
}
