/*
 * Request with the sender's user_id and the id of the driver to look up. Because it extends
 * DefaultObj, the same type also carries a reply's success flag and errors.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Request for a driver's record by driver id.
 */
public class BuscarCadastroTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = -2506907519185471545L;

	private String user_id;
	private String id;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
