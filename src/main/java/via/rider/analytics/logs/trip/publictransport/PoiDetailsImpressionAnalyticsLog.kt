/*
 * Builds the poi_details_impression event for a point of interest. The base class init runs first
 * and fills the station and timetable parameters, and this init then adds POI-specific keys. Each
 * key is written only when its source value is non-null, so missing data leaves the key unset
 * rather than storing null. api_url is passed up only for the Routing view, and source is derived
 * from the state-machine state.
 */
package via.rider.analytics.logs.trip.publictransport

import via.rider.features.poi.repository.HubType
import via.rider.frontend.response.PublicTransportTimetableResponse
import via.rider.repository.entities.PoiEntity
import via.rider.statemachine.states.idle.poi.DestinationOnMapPoiMarkerSelectedState
import via.rider.statemachine.states.idle.poi.OriginOnMapPoiMarkerSelectedState
import via.sdk.consentmanager.ConsentType
import via.statemachine.State

open class PoiDetailsImpressionAnalyticsLog(
    response: PublicTransportTimetableResponse? = null,
    poiEntity: PoiEntity?,
    scheduleTimestamp: Long? = null,
    isSuccess: Boolean? = null,
    errorMsg: String? = null,
    isPickup: Boolean? = null,
    apiResponseUuid: String? = null,
    detailedViewType: PoiViewType? = null,
    state: State<*>? = null
) : PublicTransportBaseAnalyticsLog(
    response = response,
    poiEntity = poiEntity,
    scheduleTimestamp = scheduleTimestamp,
    isSuccess = isSuccess,
    isPickup = isPickup,
    errorMsg = errorMsg,
    apiResponseUuid = apiResponseUuid,
    apiUrl = if (detailedViewType == PoiViewType.Routing) "/public_transit/timetable/get" else null,
    consentSetTypes = setOf(ConsentType.OPERATIONAL)
) {
    override fun getName(): String = "poi_details_impression"

    init {
        // Reports whether the description is non-empty, not the text itself; the text goes into
        // station_name in the base class.
        poiEntity?.description?.let { description ->
            parameters["long_description"] = (description.isNotEmpty()).toTrueFalse()
        }

        poiEntity?.linkUrl?.let { linkUrl ->
            parameters["has_external_link"] = linkUrl.isNotEmpty().toTrueFalse()
        }

        poiEntity?.hubType?.let { hubType ->
            parameters["is_hub"] = (hubType == HubType.HUB.serverName).toString()
        }

        poiEntity?.poiTypeConfiguration?.displayName?.let { displayName ->
            parameters["poi_type"] = displayName
        }

        poiEntity?.accessibilityStatus?.let { accessibilityStatus ->
            parameters["accessibility_status"] = accessibilityStatus.name.lowercase()
        }

        detailedViewType?.let {
            parameters["detailed_view_type"] = detailedViewType.name
        }

        state?.let {
            // Either marker-selected state means the POI was opened from the pickup/dropoff
            // screen; any other non-null state counts as the map.
            parameters["source"] = if(state is DestinationOnMapPoiMarkerSelectedState ||
                state is OriginOnMapPoiMarkerSelectedState) {
                PoiSource.PU_DO_SCREEN.analyticsName
            }else {
                PoiSource.MAP.analyticsName
            }

        }
    }
}
