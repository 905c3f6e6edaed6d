/*
 * Decides whether an analytics event may be sent by asking the ConsentManager to verify the
 * event's name together with the consent types it declares. Only events that implement
 * ConsentAwareAnalyticsLog declare types; every other event is verified with null. The result is
 * reduced to a Boolean that is true only on a success result.
 */
package via.rider.analytics.usecase

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.infra.logging.ViaLogger
import via.sdk.consentmanager.ConsentManager
import via.sdk.consentmanager.ConsentType
import via.sdk.consentmanager.VerifyResult
import via.statemachine.analytics.AbstractAnalyticsLog

class ConsentEventVerifier(private val consentManager: ConsentManager) {
    private val logger = ViaLogger.getLogger(ConsentEventVerifier::class.java)

    private fun getConsentTypes(event: AbstractAnalyticsLog): Set<ConsentType>? {
        if (event !is ConsentAwareAnalyticsLog) {
            return null
        }

        return event.getConsentTypes()
    }

    /**
     * Failure, Unknown and any thrown exception all give false, so an event goes through only when
     * verification positively succeeds.
     */
    fun verifyEvent(event: AbstractAnalyticsLog): Boolean {
        return try {
            val verifyResult = consentManager.verify(event.name, getConsentTypes(event))
            when (verifyResult) {
                is VerifyResult.Success -> {
                    logger.verbose("Event Verification Successful for " + event.name + " with " + verifyResult.consentValues)
                    true
                }
                VerifyResult.Failure -> {
                    logger.warning("Event Verification Failed for " + event.name)
                    false
                }
                VerifyResult.Unknown -> {
                    logger.warning("Event Verification Result UNKNOWN for " + event.name)
                    false
                }
            }
        } catch (e: Exception) {
            logger.warning("VerifyConsentForEventUseCase failed:", e)
            false
        }
    }
}
