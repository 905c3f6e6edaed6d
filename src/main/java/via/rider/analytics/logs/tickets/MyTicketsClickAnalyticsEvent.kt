/*
 * Builds the my_tickets_click analytics event, giving the base log both the ANALYTICS and
 * MARKETING consent types and recording the source screen's value and the rider id as string
 * parameters.
 */
package via.rider.analytics.logs.tickets

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.enums.AccessFromScreenEnum
import via.sdk.consentmanager.ConsentType

class MyTicketsClickAnalyticsEvent(source: AccessFromScreenEnum, riderId: Long) :
    ConsentAwareAnalyticsLog(
        setOf(ConsentType.ANALYTICS, ConsentType.MARKETING)
    ) {

    init {
        parameters.putAll(
            object : HashMap<String, String>() {
                init {
                    put("source", source.value)
                    put("rider_id", riderId.toString())
                }
            }
        )
    }

    override fun getName(): String = "my_tickets_click"

}
