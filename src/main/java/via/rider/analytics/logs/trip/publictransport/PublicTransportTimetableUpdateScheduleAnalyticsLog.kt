/*
 * Builds the analytics event logged when a public transport timetable schedule time is updated. It
 * inherits every parameter of the POI details impression log and uses its own event name, so the
 * event is reported separately.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.repository.entities.PoiEntity

/**
 * Reuses the POI details impression log, adding the old and new schedule times.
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
    response = response,
    poiEntity = poiEntity,
    isSuccess = isSuccess,
    errorMsg = errorMsg,
    isPickup = isPickup,
    apiResponseUuid = apiResponseUuid
) {

    override fun getName(): String = "public_transport_update_schedule"

    init {
        // Runs after the superclass constructor has filled parameters, so these keys are added on
        // top. A null timestamp becomes the string "null" through toString.
        parameters.putAll(
            mapOf(
                "old_schedule_time" to oldTimestamp.toString(),
                "new_schedule_time" to newTimestamp.toString(),
                "source" to "station_details"
            )
        )
    }
}
