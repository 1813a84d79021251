// Stand-in for the Google Maps SDK's OnMapReadyCallback (a renderer on Play services).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
