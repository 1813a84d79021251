/*
 * Stores one position as two doubles and turns it into a Maps LatLng.
 */
package br.com.gardaza.passenger.drivermachine.gps;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * One position fix. The constructor takes longitude first, then latitude.
 */
public class GPSDataObj implements Serializable {

	private static final long serialVersionUID = -5529843092260417163L;

	private double longitude;
	private double latitude;

	public GPSDataObj(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	/**
	 * LatLng takes latitude first, so the order is swapped back here: GPSDataObj(-46.6, -23.5)
	 * gives LatLng(-23.5, -46.6).
	 */
	public LatLng getLatLng() {
		return new LatLng(this.latitude, this.longitude);
	}
}
