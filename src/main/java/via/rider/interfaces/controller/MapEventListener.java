package via.rider.interfaces.controller;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;

import via.rider.model.MapZoomChange;

/**
 * Listener for map events.
 */
public interface MapEventListener {
    /**
     * Camera position changed
     */
    void onCameraChanged(@NonNull CameraPosition position);

    /**
     * Zoom level changed
     */
    void onZoomChanged(MapZoomChange event);

    /**
     * Map finished loading
     */
    void onMapLoaded2();
}
