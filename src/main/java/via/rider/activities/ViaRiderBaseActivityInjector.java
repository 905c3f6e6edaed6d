package via.rider.activities;

/**
 * Members injector entry point for ViaRiderBaseActivity.
 */
public interface ViaRiderBaseActivityInjector {
    void injectViaRiderBaseActivity(ViaRiderBaseActivity viaRiderBaseActivity);
}
