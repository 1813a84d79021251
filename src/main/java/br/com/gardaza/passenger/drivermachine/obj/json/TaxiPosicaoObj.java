/*
 * Carries one driver position report as strings set by the caller: user_id and taxista_id identify
 * the sender, and latitude and longitude give the point.
 */
package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Driver position update; latitude and longitude go as lat and lng.
 */
public class TaxiPosicaoObj extends DefaultObj {

	private static final long serialVersionUID = -2929358095823224647L;

	private String user_id;
	private String taxista_id;
	/**
	 * Coordinates are kept as text, so the caller's formatting is what this object holds; nothing
	 * parses or range-checks them.
	 */
	private String latitude;
	private String longitude;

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

	public String getLatitude() {
		return this.latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return this.longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
