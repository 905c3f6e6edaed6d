/*
 * Records an external_provider_ride_confirmation event of type Other, declared under both
 * operational and analytics consent. It holds the provider name and, when present, the
 * prescheduled ride id.
 */
package via.rider.features.proposal.analytics

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class ExternalProviderRideConfirmationEvent(
    private val providerName: String,
    private val prescheduledRideId: String?,
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.OPERATIONAL, ConsentType.ANALYTICS),
) {
    override fun getName() = "external_provider_ride_confirmation"
    override fun getType() = MParticle.EventType.Other.toString()

    /**
     * This runs after the constructor properties are set, so both values are available here.
     */
    init {
        addRideConfirmationParameters()
    }

    private fun addRideConfirmationParameters() {
        addParameter("external_provider", providerName)
        // A null ride id adds no key at all.
        prescheduledRideId?.let {
            addParameter("prescheduled_ride_id", it)
        }
    }
}
