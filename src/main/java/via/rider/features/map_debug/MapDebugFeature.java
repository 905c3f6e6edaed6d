package via.rider.features.map_debug;

/**
 * Reports map debugging as enabled, because the check always returns true.
 */
public final class MapDebugFeature {
    public static boolean isMapDebugEnabled() {
        return true;
    }
}
