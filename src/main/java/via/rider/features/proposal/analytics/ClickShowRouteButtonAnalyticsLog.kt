/*
 * Builds the public_transport_show_route_click event from the proposal currently shown, declared
 * under operational consent. It first derives a ride type label from the supplier, then records
 * the category label, proposal id and UUID, the ride type and the button text. Each of these
 * except the ride type may be null when there is no proposal.
 */
package via.rider.features.proposal.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.frontend.entity.ride.RideSupplier
import via.sdk.consentmanager.ConsentType

class ClickShowRouteButtonAnalyticsLog(
    currentProposal: RideProposalContainer?,
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.OPERATIONAL),
) {
    init {
        val rideTypeLabel = when (currentProposal?.rideSupplier) {
            RideSupplier.PUBLIC_TRANSPORT -> "public_transport"
            else -> "via"
        }
        // An empty or null proposalType falls back to the supplier label. For example, an empty
        // type with PUBLIC_TRANSPORT gives public_transport, and a null proposal gives via.
        val proposalType =
            currentProposal?.proposal?.proposalType?.ifEmpty { rideTypeLabel } ?: rideTypeLabel

        parameters.putAll(
            object : HashMap<String?, String?>() {
                init {
                    put("title_text", currentProposal?.rideCategoryLabel)
                    put("proposal_id", currentProposal?.proposal?.proposalId?.toString())
                    put("proposal_uuid", currentProposal?.proposal?.proposalUUID)
                    put("proposal_ride_type", proposalType)
                    put("cta_name", currentProposal?.callToActionButtonText)
                }
            },
        )
    }

    override fun getName() = "public_transport_show_route_click"
}
