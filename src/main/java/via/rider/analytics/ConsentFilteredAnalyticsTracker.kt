/*
 * Forwards analytics logs to the custom-event logger only when consent allows it. Whether consent
 * checks apply at all is decided once, at construction, from the rider configuration's consent
 * types.
 */
package via.rider.analytics

import com.mparticle.MParticle
import via.rider.analytics.usecase.ConsentEventVerifier
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.repository.LocalRiderConfigurationRepository
import via.statemachine.analytics.AbstractAnalyticsLog
import via.statemachine.interfaces.IAnalyticsTracker

class ConsentFilteredAnalyticsTracker(
    private val verifyConsentForEventUseCase: ConsentEventVerifier,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository,
) : IAnalyticsTracker {
    private val hasConsentTypes = localRiderConfigurationRepository.riderConfigurationConsentType?.riderConfigurationConsentType?.isNotEmpty() ?: false

    private fun logEvent(analyticsLog: AbstractAnalyticsLog) {
        // The type string must name an mParticle EventType constant, since valueOf throws
        // otherwise; ConsentAwareAnalyticsLog supplies "Other".
        val eventType = analyticsLog.type?.let {
            MParticle.EventType.valueOf(it)
        }

        if (shouldLog(analyticsLog)) {
            AnalyticsLogger.logCustomEvent(analyticsLog.name, eventType, analyticsLog.parameters)
        }
    }

    private fun shouldLog(event: AbstractAnalyticsLog): Boolean {
        // With no configured consent types every event is logged; otherwise the verifier decides,
        // e.g. consent types present and verifyEvent false gives false.
        return hasConsentTypes && verifyConsentForEventUseCase.verifyEvent(event) || hasConsentTypes.not()
    }

    override fun trackAnalyticsLog(analyticsLog: AbstractAnalyticsLog) {
        logEvent(analyticsLog)
    }

}
