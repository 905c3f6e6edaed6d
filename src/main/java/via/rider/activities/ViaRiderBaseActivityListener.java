package via.rider.activities;

/**
 * Callback for when the base rider activity is ready to be used.
 */
public interface ViaRiderBaseActivityListener {

    void onViaRiderBaseActivityReady(ViaRiderBaseActivity activity);
}
