/*
 * Builds the ClientSpec that describes this rider app and device from version info, build
 * constants, config flags and a stored client UUID. The app id prefers a feature-toggle override
 * and otherwise falls back to the package name.
 */
package via.rider.frontend.entity.clientinfo

import android.content.Context
import android.os.Build
import via.rider.AppEntryPoint
import via.rider.managers.ConfigManager
import via.rider.util.DeviceInfo

object ClientSpecProvider {

    @JvmStatic
    fun createClientSpec(context: Context): ClientSpec {
        // The provided context is used to get version info.
        return ClientSpec(
            ClientType.RIDER,
            ClientVersion(
                DeviceInfo.getAppVersionName(context),
                DeviceInfo.getAppVersionCode(context)
            ),
            ClientOs.ANDROID,
            getAppId(context),
            ConfigManager.getAppNameOrNull(),
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            DeviceInfo.getClientUuid(context),
            ConfigManager.KioskModeConfig.isKioskModeEnabled(),
        )
    }

    /**
     * A null, empty or whitespace-only override fails takeIf, so the package name is used instead.
     */
    private fun getAppId(context: Context): String =
        AppEntryPoint.getInstance().getGrowthBookFeatureToggleUseCase().getAppIdOverride().takeIf { !it.isNullOrBlank() }
            ?: context.packageName
}
