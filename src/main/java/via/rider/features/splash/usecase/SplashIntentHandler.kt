/*
 * Takes an Android Intent through handleIntent, with the dev-settings repository, location
 * provider and credentials repository supplied at construction.
 */
package via.rider.features.splash.usecase

import android.content.Intent
import via.rider.features.debug.settings.repository.DevSettingsRepository
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.util.ViaLocationProvider2

class SplashIntentHandler(
    private val devSettingsRepository: DevSettingsRepository,
    private val viaLocationProvider: ViaLocationProvider2,
    private val credentialsRepository: CredentialsRepository
) {

    fun handleIntent(intent: Intent) {
    }

    companion object {
        /**
         * Created once in the companion object, so every instance shares this logger.
         */
        private val logger: ViaLogger = ViaLogger.getLogger(SplashIntentHandler::class.java)
    }
}
