package via.rider.activities;

/**
 * Hilt entry point for MapActivityKt.
 */
public interface MapActivityKtInjector {
    void injectMapActivityKt(MapActivityKt mapActivityKt);
}
