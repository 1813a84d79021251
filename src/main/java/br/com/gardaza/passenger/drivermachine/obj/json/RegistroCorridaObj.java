package br.com.gardaza.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * The last record of a ride: registro is a RegistroCorridaEnum code, nome its text for the client.
 */
public class RegistroCorridaObj implements Serializable {

	private static final long serialVersionUID = 8582520845556661812L;

	private String registro;
	private String nome;

	public String getRegistro() {
		return this.registro;
	}

	public String getNome() {
		return this.nome;
	}
}
