/*
 * On each map elements update, checks the current heartbeat state and asks the view model to show
 * a walking route when that state qualifies.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.AppEntryPoint
import via.rider.eventbus.event.UpdateEvent
import via.rider.features.map.MapElementsModels
import via.rider.frontend.entity.ride.RideStatus

/**
 * Collects map updates and handles showing walking routes if applicable.
 */
internal class WalkingRouteCollector(
    private val model: LegacyMapViewModel
) : FlowCollector<MapElementsModels> {
    override suspend fun emit(value: MapElementsModels) {
        handleMapUpdate(value)
    }

    suspend fun handleMapUpdate(mapElements: MapElementsModels) {
        val heartbeatInfo = AppEntryPoint.getInstance().heartBeatRepository.state
        // Only an accepted ride with no intermodal data qualifies; any other status, or intermodal
        // data being present, skips the call.
        if (heartbeatInfo.rideDetailsStatus == RideStatus.ACCEPTED && heartbeatInfo.interModalData == null) {
            model.onShowWalkingRoute(UpdateEvent())
        }
    }
}
