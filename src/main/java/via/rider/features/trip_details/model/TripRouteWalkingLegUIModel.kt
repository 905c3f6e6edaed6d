/*
 * Describes a walking leg of a trip route and draws it as a composable timeline entry. Its draw
 * steps follow the same order as the ride leg's.
 */
package via.rider.features.trip_details.model

import androidx.compose.runtime.Composable
import via.rider.activities.multileg.MultiLegType
import via.rider.features.trip_details.ui.ConnectedLegDashedLine
import via.rider.features.trip_details.ui.timeline.renderTripRouteWalkingTimelineItem
import via.rider.features.trip_details.ui.timeline.tripRouteImLateItem
import via.rider.features.trip_details.ui.timeline.TripRouteShortConnection
import via.rider.frontend.entity.location.ViaLatLng

data class TripRouteWalkingLegUIModel(
    val instructions: String?,
    val durationTime: String?,
    val isShortConnection: Boolean = false,
    val shortConnectionTitle: String? = null,
    val onImLateClick: (() -> Unit)? = null,
    val polyline: List<ViaLatLng>? = null,
) : TripRouteLegUIModel {
    /**
     * This is declared in the class body rather than the constructor, so it is left out of equals,
     * hashCode and copy.
     */
    val legType = MultiLegType.WALKING.type

    @Composable
    override fun DrawLeg() {
        if (isShortConnection) {
            TripRouteShortConnection(shortConnectionTitle)
            // Unlike the ride leg, a dashed connector follows the short connection header.
            ConnectedLegDashedLine()
        }
        // Only the callback is checked here, because this leg has no allow flag.
        if (onImLateClick != null) {
            tripRouteImLateItem(
                isShortConnection = isShortConnection,
                onImLateClick = onImLateClick,
            )
        }
        // This item is always drawn last.
        renderTripRouteWalkingTimelineItem(model = this)
    }
}
