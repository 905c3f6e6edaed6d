/*
 * Collects every polyline vertex, both endpoints of each arc and each marker position from the map
 * elements into one list. It wraps that list in a zoom-on-points action whose current button state
 * is LOCATION and whose next is ROUTE, or returns null when there are no points.
 */
package via.rider.features.trip_details.usecase.zoom_handling

import via.rider.features.map.MapElementsModels
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.zoom_button.model.MultiLegZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.type.MultiLegZoomType

class MultiLegZoomHandler : (TripRouteUIModel, MapElementsModels) -> ZoomButtonAction? {
    override fun invoke(
        model: TripRouteUIModel,
        mapElements: MapElementsModels,
    ): ZoomButtonAction? {
        val polyPoints = mapElements.polylines.flatMap { it.latLngs }
        val arcPoints = mapElements.arcs.flatMap { listOf(it.start, it.end) }
        val markerPoints = mapElements.markers.map { it.latLng }

        // Order is polylines, then arcs, then markers, and duplicates are kept, so a marker
        // sitting on a polyline vertex appears twice.
        val points = polyPoints + arcPoints + markerPoints

        // With no polylines, arcs or markers there is nothing to frame, so null means no zoom
        // action.
        return if (points.isNotEmpty()) {
            ZoomButtonAction.ZoomOnPoints(
                points = points,
                currentZoomButtonUIModel = MultiLegZoomButtonModel(MultiLegZoomType.LOCATION),
                nextZoomButtonUIModel = MultiLegZoomButtonModel(MultiLegZoomType.ROUTE),
            )
        } else {
            null
        }
    }
}
