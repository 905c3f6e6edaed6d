/*
 * Reports whether the app may post notifications and, when it may not, asks the rider for the
 * POST_NOTIFICATIONS permission from the given activity. Instances come only from newInstance,
 * typed as the NotificationsManager interface.
 */
package via.rider.features.notifications

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat

/**
 * From Android 13 on, posting needs the POST_NOTIFICATIONS permission, which is asked for when
 * notifications are off.
 */
class NotificationsManagerImpl private constructor(
    private val notificationManager: NotificationManagerCompat
) : NotificationsManager {

    override val areNotificationsEnabled: Boolean
        get() = notificationManager.areNotificationsEnabled()

    override fun enablePushNotifications(activity: Activity) {
        // Nothing is requested while notifications are already on, so calling this again does not
        // prompt again.
        if (!areNotificationsEnabled) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE
            )
        }
    }

    companion object {
        /**
         * Android hands this code back to the activity's onRequestPermissionsResult, where the
         * answer can be matched to this request.
         */
        private const val REQUEST_CODE = 1001

        @JvmStatic
        fun newInstance(notificationManager: NotificationManagerCompat): NotificationsManager =
            NotificationsManagerImpl(notificationManager)
    }
}
