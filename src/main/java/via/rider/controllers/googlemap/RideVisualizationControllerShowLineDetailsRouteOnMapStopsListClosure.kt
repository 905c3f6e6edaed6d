/*
 * A stateless mapping that turns each route stop into station data holding its location and its
 * current-stop flag.
 */
package via.rider.controllers.googlemap

import via.rider.frontend.entity.ride.RouteStop
import via.rider.frontend.entity.ride.StationData

internal object RideVisualizationControllerShowLineDetailsRouteOnMapStopsListClosure : (RouteStop) -> StationData {
    override fun invoke(it: RouteStop): StationData {
        return StationData(it.location, it.isCurrentStop)
    }
}
