/*
 * Reports whether the app's recorded installer package is the Play Store, choosing the installer
 * lookup by Android version and logging the outcome at debug level.
 */
package via.rider.utils

import android.os.Build
import via.rider.ViaRiderApplication
import via.rider.infra.logging.ViaLogger

object IsAuthorizedInstallerUseCase {
    private val logger = ViaLogger.getLogger(this::class.java)
    fun isInstalledFromGooglePlay(): Boolean {
        val context = ViaRiderApplication.getInstance()
        val installerPackageName: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            installerPackageName = context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            installerPackageName = @Suppress("DEPRECATION") context.packageManager.getInstallerPackageName(context.packageName)
        }

        // A null installer name compares unequal to the Play Store package, so it yields false.
        return if (installerPackageName == AppInstaller.GOOGLE_PLAY.packageName) {
            logger.debug("App was installed from Google Play Store, installerPackageName: $installerPackageName")
            true
        } else {
            logger.debug("App was installed from somewhere else, installerPackageName: $installerPackageName")
            false
        }
    }

    enum class AppInstaller(val packageName: String?) {
        GOOGLE_PLAY("com.android.vending"),
        UNKNOWN(null)
    }
}
