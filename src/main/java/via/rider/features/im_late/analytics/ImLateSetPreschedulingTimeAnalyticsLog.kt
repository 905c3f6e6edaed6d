/*
 * Analytics event named set_prescheduled_ride that records a prescheduled departure with its
 * proposal and booking-block details, filling all parameters once in the constructor.
 */
package via.rider.features.im_late.analytics

import java.util.Date
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.entity.ride.recurring.RecurringType

/**
 * Set new OT when selecting time TAPPED
 */
class ImLateSetPreschedulingTimeAnalyticsLog(proposalUuid: String?,
    blockOnDemandBooking: Boolean?,
    selectedTime: Date?
) : ConsentAwareAnalyticsLog() {
    init {
        val blockTxt = if (blockOnDemandBooking == true) "Yes" else "No"
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                if (selectedTime != null) {
                    // Milliseconds are cut to whole epoch seconds, so 1700000123456 becomes
                    // "1700000123"; a null time leaves this key out.
                    put("selected_time", (selectedTime.time / 1000).toString())
                }
                put("prebook_type", "departure")
                // The repeat method is always the OT recurring type's value, and the prebook type
                // is always departure.
                put("repeat_method", RecurringType.OT.value)
                put("proposal_uuid", proposalUuid)
                put("block_on_demand_booking", blockTxt)
            }
        })
    }

    override fun getName(): String = "set_prescheduled_ride"
}
