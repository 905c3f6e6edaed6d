package via.rider.features.trip_details.model

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import via.rider.features.proposal.model.LineColor
import via.rider.features.trip_details.ui.timeline.TripRoutePublicTransportTimelineItemContainer
import via.rider.features.trip_details.ui.timeline.TripRouteShortConnection
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.location.ViaLatLng

/**
 * UI model for a public transport leg of the trip timeline: the lines that serve it (the first one
 * is drawn), the departures after the pickup time and the points the map draws it with.
 */
data class TripRoutePublicTransportLegUIModel(
    val index: Int,
    @DrawableRes val imageId: Int,
    val lines: List<Line>,
    val alternativeLines: List<AlternativeLine>,
    val alternativeLinesAfterPickup: List<AlternativeLine>,
    val pickupLabel: String?,
    val dropoffTimePrefix: String?,
    val dropoffInstructions: String?,
    val type: String?,
    val moreDeparturesSubtitle: String?,
    val isShortConnection: Boolean,
    val shortConnectionTitle: String?,
    val polyline: List<ViaLatLng>?,
    val lineColor: String?,
    val pickupLatLng: ViaLatLng?,
    val dropoffLatLng: ViaLatLng?,
    val legSecInstructions: String?,
    val disclaimerLabel: String?,
) : TripRouteLegUIModel {

    data class Line(
        val name: String?,
        val lineColor: LineColor?,
        val stops: List<Stop>,
        val totalDurationDesc: String?,
        val isLiveEta: Boolean,
        val pickupEta: String?,
        val dropoffEta: String?,
    ) {
        data class Stop(val name: String, val location: ViaLatLng? = null)
    }

    @Composable
    override fun DrawLeg() {
        if (isShortConnection) {
            TripRouteShortConnection(shortConnectionTitle)
        }
        TripRoutePublicTransportTimelineItemContainer(this)
    }
}
