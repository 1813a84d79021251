package br.com.gardaza.passenger.drivermachine.obj.json;

import br.com.gardaza.passenger.drivermachine.obj.DefaultObj;

/**
 * Request for taxis near latitude,longitude (sent as lat and lng). The reply may ask for a forced
 * logout with force_logout and message.
 */
public class TaxiProximoObj extends DefaultObj {

	private static final long serialVersionUID = 5642426198907709367L;

	private String user_id;
	private String latitude;
	private String longitude;
	private boolean force_logout;
	private String message;

	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public boolean getForce_logout() {
		return this.force_logout;
	}

	public String getMessage() {
		return this.message;
	}
}
