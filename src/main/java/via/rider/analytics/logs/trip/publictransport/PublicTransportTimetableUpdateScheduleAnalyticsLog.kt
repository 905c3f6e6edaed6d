package via.rider.analytics.logs.trip.publictransport

import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.repository.entities.PoiEntity

/**
 * Reuses the POI details impression log, so the parent's parameter names carry unrelated meanings:
 * success goes in the station-to-station slot and pickup in the navigate slot.
 */
class PublicTransportTimetableUpdateScheduleAnalyticsLog(
    response: PublicTransportTimetableResponse?,
    poiEntity: PoiEntity?,
    isSuccess: Boolean,
    errorMsg: String?,
    isPickup: Boolean?,
    apiResponseUuid: String?,
    oldTimestamp: Long?,
    newTimestamp: Long?
) : PoiDetailsImpressionAnalyticsLog(
    request = response,
    poiEntity = poiEntity,
    isStationToStationJourney = isSuccess,
    errorOrCancellationReason = errorMsg,
    shouldNavigateToNavScreen = isPickup,
    apiResponseUUID = apiResponseUuid
) {

    override fun getName(): String = "public_transport_update_schedule"

    init {
        // A null timestamp is logged as the string "null", not left out. Source is always
        // "station_details".
        parameters.putAll(
            mapOf(
                "old_schedule_time" to oldTimestamp.toString(),
                "new_schedule_time" to newTimestamp.toString(),
                "source" to "station_details"
            )
        )
    }
}
