/*
 * Plain carrier of four strings that record a client's event on a ride: user_id and cliente_id
 * identify the sender, id names the ride and registro holds the event code.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Client's record on ride id; registro is a RegistroCorridaEnum code.
 */
public class RegistrarEventoCorridaPassageiroObj extends DefaultObj {

	private static final long serialVersionUID = 8790406671209304028L;

	private String user_id;
	private String cliente_id;
	private String id;
	/**
	 * Kept as a String, so nothing here limits it to a valid code.
	 */
	private String registro;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return this.cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getRegistro() {
		return this.registro;
	}
	public void setRegistro(String registro) {
		this.registro = registro;
	}
}
