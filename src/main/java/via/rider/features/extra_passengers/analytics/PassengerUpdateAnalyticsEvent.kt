/*
 * Builds an analytics event for a passenger count change made through the bubble selector, logged
 * only under analytics consent; the secondary constructor turns integer counts into strings and
 * delegates to the primary one.
 */
package via.rider.features.extra_passengers.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.sdk.consentmanager.ConsentType

class PassengerUpdateAnalyticsEvent(source: PassengerCountChangedSource,
                                    from: String,
                                    to: String
): ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    override fun getName(): String
        = "passenger_update_method"
    override fun getType(): String
        = "Transaction"

    init {
        // Filled at construction from the fixed method name, the source's string value and both
        // counts, e.g. PROPOSAL from 1 to 3 gives "proposal_screen", "1" and "3".
        parameters.putAll(
            hashMapOf(
                "method"  to "bubble_selector",
                "request_source" to source.value,
                "from_passenger_count" to from,
                "to_passenger_count" to to,
            )
        )
    }

    constructor(source: PassengerCountChangedSource,
                from: Int,
                to: Int
    ) : this(source, from.toString(), to.toString())
}
