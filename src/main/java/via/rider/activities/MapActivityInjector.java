package via.rider.activities;

/**
 * Hilt entry point for MapActivity.
 */
public interface MapActivityInjector {
    void injectMapActivity(MapActivity mapActivity);
}
