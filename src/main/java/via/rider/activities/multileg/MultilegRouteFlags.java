package via.rider.activities.multileg;

/**
 * Feature flag for the Multileg Route screen.
 */
public final class MultilegRouteFlags {

    /** Always reports the feature as enabled. */
    public static boolean isEnabled() {
        // Hard-coded, so the screen is never gated off.
        return true;
    }
}
