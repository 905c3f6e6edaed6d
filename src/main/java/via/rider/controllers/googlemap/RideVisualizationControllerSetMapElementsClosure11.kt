package via.rider.controllers.googlemap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import via.rider.ViaRiderApplication
import via.rider.features.trip_details.events.RoutePoints
import via.rider.frontend.entity.location.ViaLatLng

// Publishes the route points on the event bus after a short delay
internal class RideVisualizationControllerSetMapElementsClosure11(
    private val routePoints: List<ViaLatLng>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Waits 500 ms before posting, so subscribers get the points after that delay.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        ViaRiderApplication.getInstance().eventBus.post(RoutePoints(routePoints))
    }
}
