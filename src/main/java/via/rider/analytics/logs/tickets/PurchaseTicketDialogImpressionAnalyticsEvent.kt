/*
 * Builds the purchase_ticket_dialog_impression analytics event with the click event's parameters
 * except action: the source, the request and proposal ids, the asap flag and the ride type.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.RideType

class PurchaseTicketDialogImpressionAnalyticsEvent(
    source: AccessFromScreenEnum,
    requestId: String,
    proposalId: String,
    scheduledForNow: Boolean,
    rideType: RideType = RideType.PublicTransit,
) : ConsentAwareAnalyticsLog() {

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    put("source", source.value)
                    put("request_id", requestId)
                    put("proposal_id", proposalId)
                    // The boolean is converted by toYesNo before it is stored.
                    put("is_asap", scheduledForNow.toYesNo())
                    put("ride_type", rideType.value)
                }
            }
        )
    }

    override fun getName(): String = "purchase_ticket_dialog_impression"

}
