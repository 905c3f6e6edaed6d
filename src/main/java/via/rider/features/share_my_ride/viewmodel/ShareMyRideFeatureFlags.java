package via.rider.features.share_my_ride.viewmodel;

/**
 * Share-my-ride is always reported as enabled.
 */
public final class ShareMyRideFeatureFlags {

    /**
     * @return true (always enabled)
     */
    public static boolean isEnabled() {
        return true;
    }
}
