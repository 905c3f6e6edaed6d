/*
 * Shared parameter builder for public-transport analytics events. Its init reads an optional
 * timetable response and POI entity into string parameters. Subclass init blocks run after it, so
 * they can add keys or overwrite these ones. The private helpers derive counts and type lists from
 * response.items.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.repository.entities.PoiEntity
import via.sdk.consentmanager.ConsentType

abstract class PublicTransportBaseAnalyticsLog(
    response: PublicTransportTimetableResponse? = null,
    poiEntity: PoiEntity? = null,
    scheduleTimestamp: Long? = null,
    isSuccess: Boolean? = true,
    errorMsg: String? = null,
    isPickup: Boolean? = null,
    apiResponseUuid: String? = null,
    apiUrl: String? = null,
    consentSetTypes: Set<ConsentType>? = null
) : ConsentAwareAnalyticsLog(consentSetTypes) {

    init {
        response?.let {
            // optional_departure_times and selectable_departure_times are both computed as the
            // full item count.
            parameters["optional_departure_times"] = itemCount(response)
            parameters["count_lines"] = distinctLineCount(response)
            // The apiResponseUuid assignment below overwrites this value, even when that argument
            // is null.
            parameters["uuid"] = it.uuid
            parameters["selectable_departure_times"] = selectableItemCount(response)
            parameters["pt_source"] = response.sourceApi
            parameters["transportation_type"] = distinctIconTypes(response)
        }

        parameters["station_name"] = poiEntity?.description
        parameters["schedule_time"] = scheduleTimestamp?.toString()
        // Only an explicit true gives No; a null isSuccess, which the POI subclass passes by
        // default, reports Yes.
        parameters["server_error"] = if (isSuccess != true) "Yes" else "No"
        parameters["error_msg"] = errorMsg
        parameters["is_origin"] = isPickup?.toString()
        parameters["station_lat"] = poiEntity?.latitude?.toString()
        parameters["station_lng"] = poiEntity?.longitude?.toString()
        parameters["uuid"] = apiResponseUuid
        parameters["api_url"] = apiUrl
    }

    private fun distinctLineCount(response: PublicTransportTimetableResponse): String =
        response.items.distinctBy { it.lineId }.size.toString()

    private fun itemCount(response: PublicTransportTimetableResponse): String =
        response.items.size.toString()

    private fun selectableItemCount(response: PublicTransportTimetableResponse): String =
        response.items.size.toString()

    private fun distinctIconTypes(response: PublicTransportTimetableResponse): String =
        response.items.distinctBy { it.iconType }.map { it.iconType }.toString()
}
