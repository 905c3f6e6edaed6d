/*
 * Analytics event named external_provider_agree_and_book, tagged with the OPERATIONAL and
 * ANALYTICS consent types, whose parameters are fixed once at construction from the provider name
 * and an optional prescheduled ride id.
 */
package via.rider.features.proposal.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.mparticle.MParticle
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

@StabilityInferred(parameters = 1)
class ExternalProviderAgreeAndBookEvent(
    private val providerName: String,
    private val prescheduledRideId: String?
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.OPERATIONAL, ConsentType.ANALYTICS)
) {

    init {
        addParameters()
    }

    private fun addParameters() {
        addParameter("external_provider", providerName)
        // The key is left out entirely when there is no prescheduled ride id, rather than being
        // sent empty.
        prescheduledRideId?.let { addParameter("prescheduled_ride_id", it) }
    }

    override fun getName() = "external_provider_agree_and_book"

    override fun getType() = MParticle.EventType.Other.toString()
}
