/*
 * Builds the "public_transport_buy_ticket" event, which needs both analytics and marketing
 * consent. The init block puts the four values into a temporary map, fills in missing ones, then
 * copies the map into the log's parameters.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.utils.AnalyticsParamUtils
import via.sdk.consentmanager.ConsentType

/**
 * Logged when the rider taps the buy-ticket button of a public transport route, or dismisses it.
 */
class PublicTransportBuyTicketAnalyticsLog(
    isBuyClicked: Boolean,
    proposalUUID: String?,
    legsNumber: Int,
    buttonText: String?,
) : ConsentAwareAnalyticsLog(
    consentTypes = setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)
) {

    override fun getName(): String = "public_transport_buy_ticket"

    init {
        // processParameters runs on the temporary map before putAll, so a null or empty proposal
        // id or button text is sent as the text "null". The legs number is always non-empty text,
        // e.g. 2 becomes "2".
        parameters.putAll(
            hashMapOf(
                "action" to if (isBuyClicked) "buy" else "dismiss",
                "proposal_uuid" to proposalUUID,
                "legs_number" to "$legsNumber",
                "button_text" to buttonText,
            ).apply { AnalyticsParamUtils.processParameters(this) }
        )
    }
}
