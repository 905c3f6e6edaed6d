/*
 * Builds the "trip_itinerary_screen_impression" event under the default consent set. init first
 * gathers the flat trip-level values into a temporary map and copies it into parameters with
 * putAll. It then turns each leg of uiModel into a small map through buildLegParameters and drops
 * the empty ones. The remaining maps are serialized as a JSON array under legs_json.
 */
package via.rider.analytics.logs.trip

import androidx.compose.runtime.internal.StabilityInferred
import org.json.JSONArray
import via.rider.analytics.ConsentAwareAnalyticsLog
import via.rider.analytics.utils.AnalyticsParamUtils
import via.rider.features.trip_details.model.TripRouteLegUIModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel

@StabilityInferred(parameters = 1)
class TripItineraryScreenImpressionAnalyticsLog(
    tripStatus: String? = null,
    requestId: String? = null,
    legsNumber: Int,
    legTypes: ArrayList<String>,
    proposalId: Long? = null,
    proposalUUID: String? = null,
    proposalPosition: Int? = null,
    proposalType: String? = null,
    tripItineraryCta: String? = null,
    source: String? = null,
    currentLegStage: Int? = null,
    currentLegType: String? = null,
    uiModel: TripRouteUIModel,
    endTripAvailable: Boolean,
) : ConsentAwareAnalyticsLog() {
    override fun getName(): String = "trip_itinerary_screen_impression"

    init {
        parameters.apply {
            // The anonymous HashMap subclass fills itself in its own init block, so whatever
            // AnalyticsParamUtils.pickupEta writes into this temporary map is copied along with
            // the rest.
            putAll(object : HashMap<String, String?>() {
                init {
                    put("source", source)
                    put("trip_status", tripStatus)
                    put("request_id", requestId)
                    put("proposal_id", proposalId?.toString())
                    put("proposal_uuid", proposalUUID)
                    put("proposal_type", proposalType)
                    put("proposal_position", proposalPosition?.toString())
                    put("legs_number", legsNumber.toString())
                    // ArrayList.toString gives bracketed, comma-separated text such as "[walk,
                    // via]", which is not JSON.
                    put("leg_types", legTypes.toString())
                    AnalyticsParamUtils.pickupEta(this)
                    put("trip_itinerary_cta", tripItineraryCta)
                    // A null stage becomes the text "null", whereas proposal_position stays a real
                    // null through ?.
                    put("current_leg_stage", currentLegStage.toString())
                    put("current_leg_type",  currentLegType)
                    put("end_trip_available", if (endTripAvailable) "Yes" else "No")
                }
            })

            // Numbering uses the position in uiModel.legs before filtering, so an unsupported leg
            // leaves a gap, e.g. legs [via, other, walk] give leg_number 1 and 3.
            val legsParamsList = uiModel.legs.mapIndexed { index, leg ->
                buildLegParameters(index,leg)
            }.filter { it.isNotEmpty() }

            // org.json wraps each leg map as a JSON object inside the array.
            put("legs_json", JSONArray(legsParamsList).toString())

        }
    }

    /**
     * Chooses keys by leg type. Public transport legs drop null or empty values, walking and Via
     * legs drop only nulls, and any other type returns an empty map that the caller filters out.
     * start_time comes from the first line of a public transport leg. im_late_button is "Yes" only
     * when a late-click handler exists and is otherwise absent, never "No".
     */
    private fun buildLegParameters(index: Int, legModel: TripRouteLegUIModel): Map<String, String> {
        return when (legModel) {
            is TripRoutePublicTransportLegUIModel -> listOf(
                "leg_number" to (index + 1).toString(),
                "leg_type" to legModel.type,
                "pt_frequency_indication" to legModel.moreDeparturesSubtitle,
                "short_connection_label" to legModel.shortConnectionTitle,
                "start_time" to legModel.lines.first().pickupEta
            ).filter { !it.second.isNullOrEmpty() }.associate { it.first!! to it.second!! }


            is TripRouteWalkingLegUIModel -> listOf(
                "leg_number" to (index + 1).toString(),
                "leg_type" to legModel.legType,
                "short_connection_label" to legModel.shortConnectionTitle,
                "im_late_button" to (if (legModel.onImLateClick != null) "Yes" else null)
            ).filter { it.second != null }.associate { it.first!! to it.second!! }

            is TripRouteViaLegUIModel -> listOf(
                "leg_number" to (index + 1).toString(),
                "leg_type" to legModel.type,
                "short_connection_label" to legModel.shortConnectionTitle,
            ).filter { it.second != null }.associate { it.first!! to it.second!! }

            else -> emptyMap()
        }
    }
}
