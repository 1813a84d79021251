/*
 * Callback of a location source: either a fix with its first flag, or a connection failure.
 */
package br.com.gardaza.passenger.drivermachine.gps;

import com.google.android.gms.common.ConnectionResult;

public interface ICallbackLocalization {

	void measurementTaken(GPSDataObj gpsObj, boolean first);

	void measurementError(ConnectionResult connectionResult);
}
