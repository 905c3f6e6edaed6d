package via.rider.features.notifications

import android.app.Activity
import androidx.core.app.NotificationManagerCompat

/**
 * Below Android 13 posting needs no runtime permission: notifications are on unless the rider
 * turned them off in the system settings, and there is nothing to request.
 */
class NotificationsManagerBasic private constructor(
    private val notificationManager: NotificationManagerCompat
) : NotificationsManager {

    override val areNotificationsEnabled: Boolean
        get() = notificationManager.areNotificationsEnabled()

    override fun enablePushNotifications(activity: Activity) = Unit

    companion object {
        @JvmStatic
        fun newInstance(notificationManager: NotificationManagerCompat): NotificationsManager =
            NotificationsManagerBasic(notificationManager)
    }
}
