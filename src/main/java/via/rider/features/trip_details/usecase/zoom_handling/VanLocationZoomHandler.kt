/*
 * Produces a zoom-on-points action holding only the first VanMarker's position, or null when no
 * van marker is present.
 */
package via.rider.features.trip_details.usecase.zoom_handling

import via.rider.features.map.MapElementsModels
import via.rider.features.van_route.model.VanMarker
import via.rider.features.zoom_button.model.InRideZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.type.InRideZoomType

class VanLocationZoomHandler : (MapElementsModels) -> ZoomButtonAction? {
    override fun invoke(
        mapElements: MapElementsModels
    ): ZoomButtonAction? {
        // The elvis return exits early, so the one-item list below never holds a null.
        val vanPosition = mapElements.markers
            .firstOrNull { it is VanMarker }
            ?.latLng
            ?: return null

        // Here the current state is VAN_AND_DROPOFF and the next is VAN_LOCATION, the reverse of
        // the pairing in VanAndLocationZoomHandler.
        return ZoomButtonAction.ZoomOnPoints(
            points = listOf(vanPosition),
            currentZoomButtonUIModel = InRideZoomButtonModel(InRideZoomType.VAN_AND_DROPOFF),
            nextZoomButtonUIModel = InRideZoomButtonModel(InRideZoomType.VAN_LOCATION),
        )
    }
}
