package via.rider.analytics.logs.app

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

/**
 * Reports whether a seasonal theme was downloaded and whether it is shown, with its version.
 */
class AppThemeStateAnalyticsLog(
    isReady: Boolean,
    isShown: Boolean,
    version: String?
) : ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    override fun getName() ="app_theme_state"

    init {
        parameters["is_ready"] = isReady.toTrueFalse()
        parameters["is_shown"] = isShown.toTrueFalse()
        parameters["version"] = stringOrNull(version)
    }
}
