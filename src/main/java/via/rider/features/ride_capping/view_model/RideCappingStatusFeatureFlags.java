/*
 * Static check that reports this feature as enabled on every call.
 */
package via.rider.features.ride_capping.view_model;

public final class RideCappingStatusFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
