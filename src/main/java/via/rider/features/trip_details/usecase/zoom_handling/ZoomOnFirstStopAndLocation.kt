/*
 * Builds a zoom action that frames the rider's current location together with the start of the
 * trip. Legs are scanned in order for the first usable coordinate, and the current city must be
 * known to resolve the location. Null is returned when either is missing. The result marks the
 * button as ROUTE now and LOCATION next.
 */
package via.rider.features.trip_details.usecase.zoom_handling

import via.rider.features.city.CityManager
import via.rider.features.map.MapElementsModels
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.zoom_button.model.MultiLegZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.type.MultiLegZoomType
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.util.MapGeoUtils
import via.rider.util.ViaLocationProvider2

class ZoomOnFirstStopAndLocation(
    private val viaLocationProvider: ViaLocationProvider2,
    private val cityManager: CityManager
) : Function2<TripRouteUIModel, MapElementsModels, ZoomButtonAction?> {
    override operator fun invoke(
        model: TripRouteUIModel,
        mapElements: MapElementsModels
    ): ZoomButtonAction? {
        // A public transport leg contributes the first point of its polyline, and a Via leg
        // contributes its pickup point. Legs of other types, and transit legs with a null or empty
        // polyline, are skipped. So a leading leg of another type followed by a transit leg uses
        // that transit polyline's start.
        val firstStopCoordinate: ViaLatLng = model.legs.firstNotNullOfOrNull { leg ->
            when (leg) {
                is TripRoutePublicTransportLegUIModel -> {
                    leg.polyline?.firstOrNull()
                }

                is TripRouteViaLegUIModel -> {
                    leg.pickupLatLng
                }

                else -> {
                    null
                }
            }
        } ?: return null
        val cityDetails = cityManager.getCurrentCityInfo() ?: return null

        val currentLocation = MapGeoUtils.resolveCurrentLocation(
            viaLocationProvider,
            cityDetails
        )
        return ZoomButtonAction.ZoomOnPoints(
            points = listOf(
                currentLocation,
                firstStopCoordinate
            ),
            currentZoomButtonUIModel = MultiLegZoomButtonModel(MultiLegZoomType.ROUTE),
            nextZoomButtonUIModel = MultiLegZoomButtonModel(MultiLegZoomType.LOCATION)
        )
    }
}
