/*
 * Carries a request to change a taxista's status: a user id, a taxista id and the new status, each
 * a plain string stored and read through accessors with no checks or defaults.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

public class AlterarStatusTaxiObj extends DefaultObj {

	private static final long serialVersionUID = -8190204033125431091L;
	
	private String user_id;
	private String taxista_id;
	private String status;
	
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
	public String getStatus() {
		return this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	
}
