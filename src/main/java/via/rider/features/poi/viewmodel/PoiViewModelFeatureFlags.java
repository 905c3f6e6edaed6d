package via.rider.features.poi.viewmodel;

/**
 * Always reports the POI view model feature as enabled; there is no runtime switch.
 */
public final class PoiViewModelFeatureFlags {

    /**
     * @return true (always enabled)
     */
    public static boolean isEnabled() {
        return true;
    }
}
