/*
 * isEnabled returns true on every call, and nothing here can switch it off.
 */
package via.rider.features.ride_capping.view_model;

public final class RideCappingViewModelFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
