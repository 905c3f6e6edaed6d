package via.rider.features.permissions

import android.app.Activity
import android.os.Build
import via.rider.features.notifications.NotificationsManagerProvider
import via.rider.infra.logging.ViaLogger

/**
 * Enables push notifications on Android versions that require the rider's permission.
 */
class NotificationPermissionHelper {
    private val logger = ViaLogger.getLogger(this::class.java)

    /**
     * Below TIRAMISU (API 33) nothing is requested and only a verbose line is logged; from API 33
     * on, enabling goes through the notifications manager with this activity.
     */
    fun checkNotificationPermission(activity: Activity) {
        // The manager is looked up before the version check, so it is resolved on every call, even
        // when unused.
        val notificationsManager = NotificationsManagerProvider.fromContext().getNotificationsManager()

        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            /*
             * Not needed for Android 12 and below.
             */
            logger.verbose("Notifications are always enabled for Android 12 or lower")
        } else {
            notificationsManager.enablePushNotifications(activity)
        }
    }
}
