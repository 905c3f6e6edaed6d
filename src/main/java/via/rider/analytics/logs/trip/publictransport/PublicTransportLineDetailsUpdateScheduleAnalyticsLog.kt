/*
 * Logs a schedule change made from line details, keeping every parameter of the parent impression
 * log and adding the old and new times under its own event name. No schedule timestamp is passed
 * up, so the parent's default of null applies.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.repository.entities.PoiEntity

open class PublicTransportLineDetailsUpdateScheduleAnalyticsLog(
        response: GetLineInfoResponse?,
        timetableItem: TransitStopInfo?,
        poiEntity: PoiEntity?,
        isSuccess: Boolean,
        errorMsg: String?,
        isPickup:Boolean?,
        apiResponseUuid: String?,
        oldTimestamp: Long?,
        newTimestamp: Long?
): PublicTransportLineDetailsImpressionAnalyticsLog(
        response,
        timetableItem,
        poiEntity,
        isSuccess = isSuccess,
        errorMsg = errorMsg,
        isPickup = isPickup,
        apiResponseUuid = apiResponseUuid
) {

    override fun getName(): String = "public_transport_update_schedule"

    init {
        // Runs after the parent's init, so these keys are merged last. A null timestamp becomes
        // the text "null".
        parameters.putAll(
                hashMapOf(
                        "old_schedule_time" to "$oldTimestamp",
                        "new_schedule_time" to "$newTimestamp",
                        "source" to "line_details",
                )
        )
    }
}
