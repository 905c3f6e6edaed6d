/*
 * Builds the buy_ticket_click analytics event: the base log receives only the OPERATIONAL consent
 * type, and the parameters get the source screen's value and the rider id.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.sdk.consentmanager.ConsentType

class BuyTicketClickAnalyticsEvent(source: AccessFromScreenEnum, riderId: Long) :
    ConsentAwareAnalyticsLog(
        setOf(ConsentType.OPERATIONAL)
    ) {

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    put("source", source.value)
                    // The Long id is stored as its decimal text, so 42 becomes "42".
                    put("rider_id", riderId.toString())
                }
            }
        )
    }

    override fun getName(): String = "buy_ticket_click"

}
