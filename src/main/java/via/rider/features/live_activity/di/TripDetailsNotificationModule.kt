/*
 * Builds the objects behind the trip live-activity notification. createNotificationBuilder sets up
 * the NotificationCompat builder, which callers pass to createRemoteViewController along with a
 * NotificationManager. createLiveActivityUseCase wraps the reader config repository in a
 * LiveActivityAvailability. Nothing is cached, so every call returns a new instance.
 */
package via.rider.features.live_activity.di

import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat

import com.pelvevan.design_system.ColorPalette

import ridewithvia.mts.maricopamet.R

import via.rider.features.flexity_reader.FlexityReaderConfigRepository
import via.rider.features.live_activity.usecase.LiveActivityAvailability
import via.rider.features.live_activity.view_controller.TripDetailsRemoteViewController

class TripDetailsNotificationModule {
    fun createNotificationBuilder(
        context: Context,
        viaThemeColors: ColorPalette
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, "live_activity_channel_id").apply {
            setSmallIcon(R.drawable.ic_van_journey)
            setAutoCancel(true)
            setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            // Alerts are not limited to the first post, so each time this notification is posted
            // again it may sound or vibrate again.
            setOnlyAlertOnce(false)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            setShowWhen(false)
            // Colorizing is requested only on API level 31 and below, but the accent color below
            // is set on every version.
            if (Build.VERSION.SDK_INT <= 31) {
                setColorized(true)
            }
            setColor(viaThemeColors.backgroundSecondary.toArgb())
        }
    }

    fun createLiveActivityUseCase(
        flexityReaderConfigRepository: FlexityReaderConfigRepository,
    ): LiveActivityAvailability {
        return LiveActivityAvailability(flexityReaderConfigRepository)
    }

    fun createRemoteViewController(
        context: Context,
        notificationManager: NotificationManager,
        notificationBuilder: NotificationCompat.Builder
    ): TripDetailsRemoteViewController {
        return TripDetailsRemoteViewController(
            context,
            context.packageName,
            notificationManager,
            111,
            notificationBuilder
        )
    }

    companion object
}
