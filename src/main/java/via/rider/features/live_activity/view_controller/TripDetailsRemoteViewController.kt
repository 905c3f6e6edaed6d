package via.rider.features.live_activity.view_controller

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import via.rider.features.live_activity.ui.TripDetailsNotificationUIModel

/**
 * Posts the live trip notification: one notification id, updated in place on every push, with the
 * ride status as title, the trip text and, while the ride moves, its progress.
 */
class TripDetailsRemoteViewController(
    private val context: Context,
    private val packageName: String,
    private val notificationManager: NotificationManager,
    private val notificationId: Int,
    private val notificationBuilder: NotificationCompat.Builder
) {

    fun showNotification(model: TripDetailsNotificationUIModel) {
        notificationBuilder
            .setContentTitle(model.title)
            .setContentText(listOfNotNull(model.text, model.eta).joinToString(" "))
            .setSubText(model.dropoffAddress)
        val progress = model.rideProgress
        if (progress != null) {
            notificationBuilder.setProgress(PROGRESS_MAX, (progress.coerceIn(0f, 1f) * PROGRESS_MAX).toInt(), false)
        } else {
            notificationBuilder.setProgress(0, 0, false)
        }
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private companion object {
        const val PROGRESS_MAX = 100
    }
}
