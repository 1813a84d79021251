package br.com.gardaza.passenger.drivermachine.mapa;

import com.google.android.gms.maps.model.LatLng;

/**
 * Position between a and b at the given fraction (0 gives a, 1 gives b).
 */
public interface LatLngInterpolator {

	LatLng interpolate(float fraction, LatLng a, LatLng b);
}
