/*
 * Single-method callback that receives one EnderecoObj.
 */
package br.com.gardaza.passenger.drivermachine.mapa;

import br.com.gardaza.passenger.drivermachine.obj.telas.EnderecoObj;

public interface ICallbackAddress {

	void callback(EnderecoObj obj);
}
