/*
 * Declares no methods, so implementing it adds no obligations.
 */
package br.com.gardaza.passenger.drivermachine.servico.core;

public interface BaseCallback {

}
