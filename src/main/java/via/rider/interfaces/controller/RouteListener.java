package via.rider.interfaces.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.model.Bearing;

/**
 * Listener interface for route updates
 */
public interface RouteListener {
    /**
     * Route information updated
     */
    void onRouteUpdated(@NonNull Bearing bearing, @Nullable LatLng source, @Nullable LatLng destination);
}
