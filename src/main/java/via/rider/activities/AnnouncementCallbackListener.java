/*
 * Bridges an announcement dialog to view-action error callbacks. A positive click calls the retry
 * callback and a negative click calls the dismiss callback, each with true, and both are looked up
 * from the callbacks object at click time.
 */
package via.rider.activities;

import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.statemachine.viewaction.ViewActionErrorCallbacks;

class AnnouncementCallbackListener implements DefaultAnnouncementDialog.AnnouncementListener {
    final MapActivity mapActivity;
    final ViewActionErrorCallbacks callbacks;

    AnnouncementCallbackListener(MapActivity mapActivity, ViewActionErrorCallbacks callbacks) {
        this.mapActivity = mapActivity;
        this.callbacks = callbacks;
    }

    @Override
    public void onPositiveClicked() {
        callbacks.getRetryCallback().call(true);
    }

    @Override
    public void onNegativeClicked() {
        callbacks.getDismissCallback().call(true);
    }
}
