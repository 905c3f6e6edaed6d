/*
 * Logs a departure time chosen by the rider, extending the manual time selection event. The
 * parent's init adds source and the base fields first, then this class adds fromTs, the subtitle
 * and the line position under its own event name.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.repository.entities.PoiEntity

class PublicTransportSelectDepartureTimeAnalyticsLog(
        poiEntity: PoiEntity?,
        scheduleTimestamp: Long,
        isPickup: Boolean,
        uuid: String?,
        apiUrl: String?,
        source: String,
        fromTs: Long,
        departureTimeSubtitle: String?,
        linePosition: Int?
) : PublicTransportManualSelectTimeAnalyticsLog(poiEntity, scheduleTimestamp, isPickup, uuid, apiUrl, source) {

    override fun getName(): String = "public_transport_select_departure_time"

    init {
        // A null linePosition is written as the text "null".
        parameters.putAll(
                hashMapOf(
                        "from_ts" to "$fromTs",
                        "departure_time_subtitle" to departureTimeSubtitle,
                        "line_position" to "$linePosition"
                )
        )
    }
}
