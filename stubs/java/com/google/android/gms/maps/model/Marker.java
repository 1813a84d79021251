// Stand-in for the Google Maps SDK's Marker (a renderer on Play services): a position and a tag in memory.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private Object tag;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
