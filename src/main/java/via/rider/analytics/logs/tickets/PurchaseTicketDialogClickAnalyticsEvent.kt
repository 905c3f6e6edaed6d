/*
 * Builds the purchase_ticket_dialog_click analytics event through the base log's no-argument
 * constructor, recording which dialog button was pressed along with the request, proposal and ride
 * details.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.RideType

class PurchaseTicketDialogClickAnalyticsEvent(
    source: AccessFromScreenEnum,
    requestId: String,
    proposalId: String,
    action: Action,
    scheduledForNow: Boolean,
    rideType: RideType = RideType.PublicTransit,
) : ConsentAwareAnalyticsLog() {

    /**
     * These are the only two actions, and each name is reported in lowercase.
     */
    enum class Action {
        Next, Back
    }

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    put("source", source.value)
                    put("request_id", requestId)
                    put("proposal_id", proposalId)
                    // Next is sent as "next" and Back as "back".
                    put("action", action.name.lowercase())
                    put("is_asap", scheduledForNow.toYesNo())
                    put("ride_type", rideType.value)
                }
            }
        )
    }

    override fun getName(): String = "purchase_ticket_dialog_click"

}
