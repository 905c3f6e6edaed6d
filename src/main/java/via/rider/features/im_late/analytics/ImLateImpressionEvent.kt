/*
 * Analytics event named im_late_options_impression that records the proposal UUID and whether
 * on-demand booking is blocked.
 */
package via.rider.features.im_late.analytics

import via.rider.analytics.ConsentAwareAnalyticsLog

/**
When the users are notified with the I'm late options modal
 */
class ImLateImpressionEvent(proposalUuid: String?, blockOnDemandBooking: Boolean?
) : ConsentAwareAnalyticsLog() {
    init {
        // Both null and false become "No"; only an explicit true gives "Yes".
        val blockTxt = if (blockOnDemandBooking == true) "Yes" else "No"
        parameters.putAll(object : HashMap<String, String?>() {
            init {
                put("proposal_uuid", proposalUuid)
                put("block_on_demand_booking", blockTxt)
            }
        })
    }

    override fun getName(): String = "im_late_options_impression"
}
