/*
 * Receives a request's error message, or null, and its decoded data.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

import java.io.Serializable;

public interface ICallback extends BaseCallback {

	void callback(String errorMessage, Serializable data);
	
}
