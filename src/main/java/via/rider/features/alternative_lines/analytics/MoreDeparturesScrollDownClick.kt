/*
 * Base analytics event for departure-list interactions, sent only under analytics consent. It
 * copies the proposal and request identifiers plus two Yes/No flags that are read from
 * repositories when the event is built.
 */
package via.rider.features.alternative_lines.analytics

import via.rider.activities.multileg.AnalyticsDataForMultileg
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.RideScheduleRepository
import via.sdk.consentmanager.ConsentType

open class MoreDeparturesScrollDownClick(
    analyticsDataForMultileg: AnalyticsDataForMultileg,
    legType: String?,
    localFeatureToggleRepository: LocalFeatureToggleRepository,
    rideScheduleRepository: RideScheduleRepository
) :
    ConsentAwareAnalyticsLog(setOf(ConsentType.ANALYTICS)) {

    init {
        // The proposal fields and the leg type are added only when present. request_id is always
        // written and falls back to the text "null".
        analyticsDataForMultileg.proposalId?.let { parameters["proposal_uuid"] = it }
        analyticsDataForMultileg.proposalType?.let { parameters["proposal_type"] = it }
        parameters["request_id"] = analyticsDataForMultileg.requestId ?: "null"
        legType?.let { parameters["leg_type"] = it }
        // Both flags are read once, when the event is constructed.
        parameters["block_on_demand_booking"] = if (localFeatureToggleRepository.shouldBlockOnDemandBooking()) "Yes" else "No"
        parameters["is_prescheduled"] = if (rideScheduleRepository.hasRideSchedule()) "Yes" else "No"
    }

    override fun getName() = "more_departures_scroll_down_click"
}
