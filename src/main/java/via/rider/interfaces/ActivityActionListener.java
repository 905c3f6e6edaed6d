/*
 * Callback that receives a triggered action with its activity, key, from, result flag, logo view
 * and title, or a cancellation.
 */
package via.rider.interfaces;

import android.view.View;

import via.rider.activities.ViaRiderBaseActivity;

public interface ActivityActionListener {
    void onActionTriggered(ViaRiderBaseActivity activity, String key, String from, boolean result, View logo, String title);
    void onCancelled();
}
