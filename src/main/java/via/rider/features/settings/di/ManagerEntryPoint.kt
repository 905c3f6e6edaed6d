package via.rider.features.settings.di

import android.content.Context
import dagger.hilt.EntryPoints
import via.rider.ViaRiderApplication
import via.rider.managers.AppSettings

/**
 * The app's settings manager for classes that Hilt does not inject.
 */
object ManagerEntryPoint {
    @JvmStatic
    fun getManagerFor(context: Context = ViaRiderApplication.getInstance()): AppSettings =
        EntryPoints.get(context, SettingsEntryPoint::class.java).getAppSettings()
}
