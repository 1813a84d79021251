/*
 * Request with the sender's user_id plus placa and taxista_id. Nothing here requires either one,
 * so the caller sets the one it searches by and the other stays null.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Request for a vehicle by plate or by driver.
 */
public class DadosVeiculoObj extends DefaultObj {

	private static final long serialVersionUID = -3120064892064330581L;

	private String user_id;
	private String placa;
	private String taxista_id;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPlaca() {
		return this.placa;
	}
	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getTaxista_id() {
		return this.taxista_id;
	}
	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}
}
