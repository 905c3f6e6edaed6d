package via.rider.viewmodel

import android.app.Activity
import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.common.openAppSettings

/**
 * Lambda to open app settings.
 *
 * @property activity The activity instance to open settings from.
 */
internal class IdleViewModelShowGrantPermissionLocationDialogClosure(
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException if the activity is not a ViaRiderBaseActivity.
        (activity as ViaRiderBaseActivity).openAppSettings()
    }
}
