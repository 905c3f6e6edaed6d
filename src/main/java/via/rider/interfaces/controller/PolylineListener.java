package via.rider.interfaces.controller;

import com.google.android.gms.maps.model.Polyline;

import via.rider.model.DirectionsResult;

/**
 * Listener interface for polyline lifecycle events
 */
public interface PolylineListener {
    /**
     * Called when route polyline display starts
     */
    void onRouteStarted();

    /**
     * Called when route polyline display ends
     */
    void onRouteEnded();

    /**
     * Called after polyline is drawn to the map.
     *
     * @param polyline The drawn polyline
     */
    void onPolylineDrawn(Polyline polyline);

    /**
     * Called when route polyline is reset
     */
    void onRouteReset();

    /**
     * Called when directions are received
     */
    void onRouteStepSelected(DirectionsResult directionsResult);
}
