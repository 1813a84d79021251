/*
 * Plain carrier of four strings that record a driver's event on a ride: user_id and taxista_id
 * identify the sender, id names the ride and registro holds the event code.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Driver's record on ride id; registro is a RegistroCorridaEnum code.
 */
public class RegistrarEventoCorridaTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 2247988145245841326L;

	private String user_id;
	private String taxista_id;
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

	public String getTaxista_id() {
		return this.taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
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
