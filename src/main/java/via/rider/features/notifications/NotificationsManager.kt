package via.rider.features.notifications

import android.app.Activity

/**
 * Whether the rider lets the app post notifications, and the request to allow them.
 */
interface NotificationsManager {
    val areNotificationsEnabled: Boolean

    fun enablePushNotifications(activity: Activity)
}
