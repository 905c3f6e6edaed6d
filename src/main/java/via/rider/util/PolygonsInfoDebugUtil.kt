/*
 * Displays, for debugging, which service polygons the app knows about. It uses a toast, a
 * notification on its own channel, and a log line. The update methods store polygon lists and a
 * flag in one shared registry. showOriginToast and showDestinationToast then read the registry,
 * format each polygon as "id-label", and pass the text to showToast. showToast displays the text,
 * posts the notification and then clears the registry, so the update methods must run again before
 * the next message shows current data. Nothing is shown unless isDebugEnabled returns true.
 */
package via.rider.util

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import via.rider.ViaRiderApplication
import via.rider.features.permissions.NotificationPermissionHelper
import via.rider.features.service_area.model.ServicePolygon
import via.rider.infra.R
import via.rider.infra.logging.ViaLogger
import via.rider.managers.AppSettings

object PolygonsInfoDebugUtil {

    private val logger = ViaLogger.getLogger(PolygonsInfoDebugUtil::class.java)

    // Create a separate notification channel for debug notifications
    private const val POLYGONS_INFO_CHANNEL_ID = "ridewithvia.mts.maricopamet.polygons.info.channel"

    /**
     * Shared state for the whole process. The update methods write to it, the show methods read
     * it, and showToast clears it.
     */
    private val polygonRegistry = PolygonRegistry()

    /**
     * The primary slot is what showOriginToast lists as permitted destination polygons.
     */
    @JvmStatic
    fun updateServiceAreas(updatedServiceAreas: List<ServicePolygon>) {
        polygonRegistry.setPrimaryPolygons(updatedServiceAreas)
    }

    /**
     * Null is allowed and is printed as "[]" by the show methods.
     */
    @JvmStatic
    fun updateContainingPolygons(containingPolygons: List<ServicePolygon>?) {
        polygonRegistry.setSecondaryPolygons(containingPolygons)
    }

    /**
     * On API 26 and higher, a notification is only shown on a channel that exists, so the channel
     * is created once and reused afterwards. Its user-visible name is the app name.
     */
    private fun ensureNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.getNotificationChannel(POLYGONS_INFO_CHANNEL_ID) == null) {
            logger.debug("MessagingService, create POLYGONS_INFO_CHANNEL_ID notification channel")
            val channel = NotificationChannel(
                POLYGONS_INFO_CHANNEL_ID,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The same text is used as the short content and as the expanded big-text body, so long
     * polygon lists can be read in full.
     */
    private fun showNotification(stringBuilder: StringBuilder) {
        val context = ViaRiderApplication.getInstance().applicationContext

        val notificationBuilder = NotificationCompat.Builder(context,
            POLYGONS_INFO_CHANNEL_ID
        )
            .setSmallIcon(2131232047)
            .setContentTitle(context.getString(ridewithvia.mts.maricopamet.R.string.polygons_debug_info_notification_title))
            .setContentText(stringBuilder)
            .setStyle(NotificationCompat.BigTextStyle().bigText(stringBuilder))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)


        // Runs before notify so the channel exists when the notification is posted.
        ensureNotificationChannel(context)

        val notificationManager = NotificationManagerCompat.from(context)


        // When POST_NOTIFICATIONS is not granted, a request is made only if the context is an
        // Activity.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission can only be requested from an activity
            (context as? Activity)?.let { activity ->
                val permissionsHelper = NotificationPermissionHelper()
                permissionsHelper.checkNotificationPermission(activity)
            }
        } 
        // A fixed notification id is used, so each new message replaces the previous one rather
        // than piling up.
        notificationManager.notify(256, notificationBuilder.build())

    }

    @JvmStatic
    fun setUseMultipleOriginPolygons(useMultipleOriginPolygons: Boolean) {
        polygonRegistry.setReady(useMultipleOriginPolygons)
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return AppSettings.getInstance(ViaRiderApplication.getInstance()).isAnalyticsDisabled
    }

    /**
     * Every message is sent three ways: a centered long toast, a notification and a debug log
     * line.
     */
    private fun showToast(stringBuilder: StringBuilder) {

        val toast = Toast.makeText(
            ViaRiderApplication.getInstance(), stringBuilder, Toast.LENGTH_LONG
        )

        toast.setGravity(android.view.Gravity.CENTER, 0, 0)
        toast.show()

        showNotification(stringBuilder)

        logger.debug("Toast: $stringBuilder")
        // Runs after the message is built and shown, so the text already holds the data.
        polygonRegistry.clear()


    }

    @JvmStatic
    fun showDestinationToast() {
        if (isDebugEnabled()) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("Destination polygons: ")
            // Example: polygons (3, "A") and (7, "B") become "3-A, 7-B". A null list becomes "[]".
            stringBuilder.append(
                polygonRegistry.secondaryPolygons?.joinToString(", ") { item ->
                    "${item.id}-${item.label}"
                } ?: "[]"
            )

            showToast(stringBuilder)
        }
    }

    @JvmStatic
    fun showOriginToast() {
        if (isDebugEnabled()) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("Origin polygons: ")
            // The origin message uses the same formatting as the destination one for each list it
            // prints, with a blank line between sections.
            stringBuilder.append(
                polygonRegistry.secondaryPolygons?.joinToString(", ") { item ->
                    "${item.id}-${item.label}"
                } ?: "[]"
            )
            stringBuilder.append("\n")
            stringBuilder.append("\nPermitted destination polygons: ")
            stringBuilder.append(
                polygonRegistry.primaryPolygons?.joinToString(", ") { item ->
                    "${item.id}-${item.label}"
                } ?: "[]"
            )
            stringBuilder.append("\n")
            stringBuilder.append("\nIs destination polygons aggregated: ")
            // Appends the flag set by setUseMultipleOriginPolygons as "true" or "false".
            stringBuilder.append(polygonRegistry.isReady)

            showToast(stringBuilder)
        }
    }

}
