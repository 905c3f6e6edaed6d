package via.rider.activities.nextrides;

/**
 * Feature flag for the "My Next Rides" screen.
 */
public final class NextRidesFlags {

    /**
     * Always reports the feature as enabled.
     */
    public static boolean isEnabled() {
        // Constant true; any disabled path for this screen cannot run.
        return true;
    }
}
