/*
 * Forwards a rider's consent decisions to the SDK ConsentManager as the set of granted consent
 * types, but only once every decision is known.
 */
package via.rider.features.consent_manager.usecase

import via.rider.frontend.entity.rider.RiderConsentStatus
import via.sdk.consentmanager.ConsentManager
import via.sdk.consentmanager.ConsentType

class ConsentSubmitter(
    private val consentManager: ConsentManager
) {

    private fun toConsentType(consentKey: String): ConsentType {
        // Matching here is case-sensitive, and any unrecognised key falls back to OPERATIONAL, the
        // same as essential_tracking.
        return when (consentKey) {
            "marketing_tracking" -> ConsentType.MARKETING
            "analytics_tracking" -> ConsentType.ANALYTICS
            "essential_tracking" -> ConsentType.OPERATIONAL
            else -> ConsentType.OPERATIONAL
        }
    }

    fun submitConsents(riderConsent: HashMap<String, RiderConsentStatus>?) {
        riderConsent?.let {
            // A null or empty map, or any UNKNOWN value, skips the update. For example,
            // {marketing_tracking: GRANTED, analytics_tracking: UNKNOWN} sends nothing.
            if (riderConsent.isNotEmpty() && !riderConsent.containsValue(RiderConsentStatus.UNKNOWN)) {
                val grantedConsents = riderConsent.filter { it.value == RiderConsentStatus.GRANTED }

                // The call toSet merges duplicates. For example, essential_tracking and an
                // unrecognised key both become a single OPERATIONAL.
                val grantedConsentTypes = grantedConsents
                    .map { it.key }
                    .map { toConsentType(it) }
                    .toSet()

                consentManager.updatePreferences(grantedConsentTypes)
            }
        }
    }
}
