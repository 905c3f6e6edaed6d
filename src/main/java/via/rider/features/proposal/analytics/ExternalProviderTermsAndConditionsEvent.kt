/*
 * Builds an analytics event, logged under both operational and analytics consent, that records
 * which external provider's terms were involved, the agreement id and, when known, the
 * prescheduled ride id. The parameters are added once at construction, so the name and type
 * overrides only label the event.
 */
package via.rider.features.proposal.analytics

import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class ExternalProviderTermsAndConditionsEvent(
    private val providerName: String,
    private val prescheduledRideId: String?,
    private val agreementId: String
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(
        ConsentType.OPERATIONAL,
        ConsentType.ANALYTICS
    )
) {
    companion object {
        private val EVENT_TYPE = MParticle.EventType.Other
    }

    private fun addRequestParameters() {
        addParameter("external_provider", providerName)
        addParameter("agreement_id", agreementId)
        // A null ride id adds no key at all, rather than an empty value.
        prescheduledRideId?.let { addParameter("prescheduled_ride_id", it) }
    }

    init {
        addRequestParameters()
    }

    override fun getName(): String {
        return "external_provider_terms_and_conditions"
    }

    override fun getType(): String
        = EVENT_TYPE.toString()
}
