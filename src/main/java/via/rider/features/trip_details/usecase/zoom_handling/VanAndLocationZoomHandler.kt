/*
 * Builds a zoom action that frames the van, the invisible dropoff marker and the van's route. It
 * takes the first VanMarker and the first InvisibleDropoffMarker among the markers, plus the
 * vertices of the first VanRoutePolyline. It returns null unless both markers are found, and
 * otherwise moves from VAN_LOCATION to VAN_AND_DROPOFF as the button state.
 */
package via.rider.features.trip_details.usecase.zoom_handling

import via.rider.features.map.MapElementsModels
import via.rider.features.map.InvisibleDropoffMarker
import via.rider.features.van_route.model.VanMarker
import via.rider.features.van_route.model.VanRoutePolyline
import via.rider.features.zoom_button.model.InRideZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.type.InRideZoomType

class VanAndLocationZoomHandler : (MapElementsModels) -> ZoomButtonAction? {
    override fun invoke(mapElements: MapElementsModels): ZoomButtonAction? {
        val vanPosition = mapElements.markers
            .firstOrNull { it is VanMarker }
            ?.latLng
        val dropoffPosition = mapElements.markers
            .firstOrNull() { it is InvisibleDropoffMarker }
            ?.latLng
        // A missing route polyline only leaves out its vertices; it does not cancel the action.
        val vanRoutePolyline = mapElements.polylines
            .firstOrNull { it is VanRoutePolyline }
            ?.latLngs ?: emptyList()

        if (vanPosition == null || dropoffPosition == null) return null

        // Van and dropoff come first and the route vertices follow, so the list holds at least two
        // points; two markers plus a 10-vertex route give 12.
        val routePoints = listOf(vanPosition, dropoffPosition) + vanRoutePolyline

        return ZoomButtonAction.ZoomOnPoints(
            points = routePoints,
            currentZoomButtonUIModel = InRideZoomButtonModel(InRideZoomType.VAN_LOCATION),
            nextZoomButtonUIModel = InRideZoomButtonModel(InRideZoomType.VAN_AND_DROPOFF),
        )
    }
}
