/*
 * Loads the seasonal theme configuration for a given Context. An IllegalStateException from the
 * manager is logged as a warning instead of propagating, so startup goes on without it. Any other
 * exception still reaches the caller.
 */
package via.rider.features.splash.usecase.data

import android.content.Context
import via.rider.infra.logging.ViaLogger
import via.rider.managers.SeasonalThemeManager

class SeasonalConfigLoader(private val seasonalConfigManager: SeasonalThemeManager) {

    private val logger: ViaLogger = ViaLogger.getLogger(SeasonalConfigLoader::class.java)

    fun loadSeasonalConfig(context: Context) {
        try {
            seasonalConfigManager.loadConfig(context)
        } catch (e: IllegalStateException) {
            logger.warning("Error while trying to load Seasonal config", e)
        }
    }
}
