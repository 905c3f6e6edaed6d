package via.rider.features.im_late.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
Interacting with the `Book a different ride` button should have this event fired.
 */
class ImLateBookADifferentRideEvent(proposalUuid: String?, blockOnDemandBooking: Boolean?
) : ConsentAwareAnalyticsLog() {
    init {
        // A null flag is reported as "No", the same as false, so the parameter is never null.
        val blockTxt = if (blockOnDemandBooking == true) "Yes" else "No"
        // The proposal UUID may be null, so the map allows null values.
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                put("proposal_uuid", proposalUuid)
                put("block_on_demand_booking", blockTxt)
            }
        })
    }

    /**
     * Event name sent for taps on the book a different ride button.
     */
    override fun getName(): String = "book_a_different_ride_click"
}
