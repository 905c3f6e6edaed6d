/*
 * Logs that a public transport route proposal was shown, gated on both analytics and marketing
 * consent. Leg count, leg types, proposal ids and ticket availability are turned into string
 * parameters.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.utils.AnalyticsParamUtils
import via.sdk.consentmanager.ConsentType

class PublicTransportRouteImpressionAnalyticsLog(
        legsNumber:Int,
        legTypes:ArrayList<String>,
        proposalId: Long?,
        proposalUUID: String?,
        canBuyTicket: Boolean
):ConsentAwareAnalyticsLog(
        consentTypes = setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)
) {

    override fun getName(): String = "public_transport_route_impression"

    init {
        val buyTicketOption = if (canBuyTicket) "on" else "off"
        // Leg types use the list's toString, e.g. "[a, b]". A null proposal id stays null. The
        // whole map goes through AnalyticsParamUtils.processParameters before merging.
        parameters.putAll(
                hashMapOf(
                        "legs_number" to "$legsNumber",
                        "leg_types" to "$legTypes",
                        "proposal_id" to proposalId?.toString(),
                        "proposal_uuid" to proposalUUID,
                        "buy_ticket_option" to buyTicketOption
                ).apply { AnalyticsParamUtils.processParameters(this) }
        )
    }
}
