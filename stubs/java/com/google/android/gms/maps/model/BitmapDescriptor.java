// Stand-in for the Google Maps SDK's BitmapDescriptor (a renderer on Play services): an icon that is never drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
