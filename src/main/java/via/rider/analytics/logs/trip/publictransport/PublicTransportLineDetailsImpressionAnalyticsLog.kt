/*
 * Builds the analytics event for viewing a public transport line's details, adding line parameters
 * on top of those the base log sets for the "/trip/line/get" call. The init block runs after the
 * base constructor, so its map is merged last and overrides any base key with the same name.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.frontend.entity.ride.TransitStopInfo
import via.rider.frontend.response.GetLineInfoResponse
import via.rider.repository.entities.PoiEntity

/**
 * Analytics log sent when users view the details of a public transport line.
 */
open class PublicTransportLineDetailsImpressionAnalyticsLog(
        response: GetLineInfoResponse?,
        timetableItem: TransitStopInfo?,
        poiEntity: PoiEntity?,
        scheduleTimestamp: Long? = null,
        isSuccess: Boolean,
        errorMsg: String?,
        isPickup:Boolean?,
        apiResponseUuid: String?
) : PublicTransportBaseAnalyticsLog(
        poiEntity = poiEntity,
        scheduleTimestamp = scheduleTimestamp,
        isSuccess = isSuccess,
        errorMsg = errorMsg,
        isPickup = isPickup,
        apiResponseUuid = apiResponseUuid,
        apiUrl = "/trip/line/get"
) {
    override fun getName(): String = "public_transport_line_details_impression"

    init {
        parameters.putAll(
                hashMapOf<String, String?>(
                        "line_name" to timetableItem?.footer
                ).apply {
                    // Stop count, uuid and transportation type are added only when a response
                    // exists. line_name and line_position are always written, as null or the text
                    // "null" when the item is missing.
                    if (response != null) {
                        put("count_stops", countStops(response))
                        put("uuid", response.uuid)
                        put("transportation_type", transportationType(timetableItem))
                    }
                    put("line_position", "${timetableItem?.linePosition}")
                }
        )
    }

    /**
     * A null stops list yields the string "null", not "0".
     */
    private fun countStops(response: GetLineInfoResponse): String = (response.stops?.size).toString()
    /**
     * Wraps the one icon type in a list, so the value reads like "[x]", or "[null]" with no item.
     */
    private fun transportationType(item: TransitStopInfo?): String = listOf(item?.iconType).toString()
}
