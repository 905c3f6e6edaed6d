/*
 * Reports changes to a ride's status, route status and tip option, each nullable, plus loading
 * state changes.
 */
package via.rider.interfaces;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.ride.TipOption;

public interface RideStateListener {
    void onRideDetailsChanged(@Nullable Integer newStatus, @Nullable Integer newRouteStatus, @Nullable TipOption newTipOption);
    void onLoadingChanged(boolean isLoading);
}
