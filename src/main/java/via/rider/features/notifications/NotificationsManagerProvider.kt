/*
 * Gives code outside Hilt injection the notifications entry point, taken by default from the
 * application instance.
 */
package via.rider.features.notifications

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication

object NotificationsManagerProvider {
    @JvmStatic
    fun fromContext(context: Context = ViaRiderApplication.getInstance()): NotificationsEntryPoint =
        EntryPoints.get(context, NotificationsEntryPoint::class.java)
}
