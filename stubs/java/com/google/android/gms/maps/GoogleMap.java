// Stand-in for the Google Maps SDK's GoogleMap (a renderer on Play services): keeps markers and camera in memory.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private OnCameraIdleListener onCameraIdleListener;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom;
    private float maxZoom = 21;
    private final int[] padding = new int[4];

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.min(update.zoom, maxZoom);
        }
        // The camera stops at once; the idle listener hears it on the main thread.
        if (onCameraIdleListener != null) {
            new Handler(Looper.getMainLooper()).post(onCameraIdleListener::onCameraIdle);
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Kept but never called in this stub, unlike the SDK, which calls it when a marker is
        // tapped.
        onMarkerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomPreference(float maxZoom) {
        this.maxZoom = maxZoom;
        zoom = Math.min(zoom, maxZoom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Stored but never applied to the camera here, unlike the SDK, which shifts the map centre
        // by the padding.
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }
}
