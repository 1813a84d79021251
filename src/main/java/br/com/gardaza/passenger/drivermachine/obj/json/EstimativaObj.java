/*
 * Request with user_id, a city id and a distance; after the reply is read, the same object holds
 * the estimated value. Every field, numbers included, is kept as a string.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Fare estimate for distancia_metros in city cidade_id; the reply carries estimativa_valor, a
 * decimal with a point such as "12.50".
 */
public class EstimativaObj extends DefaultObj {

	private static final long serialVersionUID = -3146721477776936167L;

	private String user_id;
	private String cidade_id;
	private String distancia_metros;
	private String estimativa_valor;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCidade_id() {
		return this.cidade_id;
	}
	public void setCidade_id(String cidade_id) {
		this.cidade_id = cidade_id;
	}

	public String getDistancia_metros() {
		return this.distancia_metros;
	}
	/**
	 * The distance is a string of whole meters, such as "1500" for 1.5 km.
	 */
	public void setDistancia_metros(String distancia_metros) {
		this.distancia_metros = distancia_metros;
	}

	/**
	 * Has no setter, so it is present only once a reply is read into this object.
	 * Double.parseDouble("12.50") gives 12.5 in any locale, because it always expects a point.
	 */
	public String getEstimativa_valor() {
		return this.estimativa_valor;
	}
}
