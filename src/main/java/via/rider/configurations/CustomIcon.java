/*
 * Maps each marker, pin and logo icon the app uses to a default drawable resource, fixed when the
 * enum constant is created and read back through getDefaultRes.
 */
package via.rider.configurations;

import androidx.annotation.DrawableRes;

import ridewithvia.mts.maricopamet.R;

/**
 * A list of App custom Icons, each with a default drawable.
 */
public enum CustomIcon {

    DESTINATION_PIN(R.drawable.ic_marker_top_destination),
    ORIGIN_PIN(R.drawable.ic_marker_top_origin),
    MARKER_DISABLED(R.drawable.ic_marker_top_disabled),
    PICKUP_MARKER(R.drawable.pickup_big),
    DROPOFF_MARKER(R.drawable.dropoff),
    VIA_EXPRESS_MARKER(R.drawable.express_pickup_marker),
    VIA_EXPRESS_DROPOFF_MARKER(R.drawable.express_dropoff_marker),
    SHARED_TAXI_MARKER(R.drawable.group_ride_pickup_marker),
    MARKER_ORIGIN_TAXI(R.drawable.ic_marker_origin_taxi),
    VAN_MARKER(R.drawable.van_pickup_marker),
    TAXI_VAN_MARKER(R.drawable.taxi_van_marker_pickup),
    PUBLIC_TRANSPORT_VAN_ICON(R.drawable.public_transport_van_marker),
    APP_LOGO(R.drawable.ic_logo),
    PUBLIC_TRANSPORT_MARKER(R.drawable.public_transport_marker),
    ;

    /**
     * Annotated so that lint checks only drawable resource ids are stored here.
     */
    @DrawableRes
    private int defaultResNew;

    CustomIcon(@DrawableRes int resId) {
        this.defaultResNew = resId;
    }

    /**
     * Returns the constructor's drawable id; nothing in the enum changes it.
     */
    public int getDefaultRes() {
        return defaultResNew;
    }
}
