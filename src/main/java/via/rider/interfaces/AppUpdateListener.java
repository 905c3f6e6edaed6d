/*
 * Callback told when an app update is available or when the update prompt is dismissed.
 */
package via.rider.interfaces;

import com.google.android.play.core.appupdate.AppUpdateInfo;

public interface AppUpdateListener {
    void onUpdateAvailable(AppUpdateInfo appUpdateInfo, int typeImmediate);
    void onUpdateDismissed();
}
