/*
 * Request with the sender's user_id, the driver's taxista_id and the ride id. Because it extends
 * DefaultObj, the reply's success and errors can be read from it.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Driver's cancellation of ride id.
 */
public class CancelarCorridaTaxiObj extends DefaultObj {

	private static final long serialVersionUID = -4811880233029011398L;

	private String user_id;
	private String taxista_id;
	private String id;
	private String motivo_cancelamento_id;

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

	/**
	 * This field has no setter here, so it stays null on a request built through these setters.
	 */
	public String getMotivo_cancelamento_id() {
		return this.motivo_cancelamento_id;
	}
}
