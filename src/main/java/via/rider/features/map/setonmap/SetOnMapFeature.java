package via.rider.features.map.setonmap;

/**
 * Reports set-on-map as enabled, because the check is fixed to return true.
 */
public final class SetOnMapFeature {
    public static boolean isSetOnMapEnabled() {
        return true;
    }
}
