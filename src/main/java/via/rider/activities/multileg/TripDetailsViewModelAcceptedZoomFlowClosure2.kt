/*
 * Suspending two-argument function object that delegates to the view model companion's
 * pairHeartbeatWithMapState, returning the heartbeat and the possibly null map elements together.
 */
package via.rider.activities.multileg

import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.map.MapElementsModels

/** Pairs a heartbeat with the current map elements (adapted `::Pair` reference). */
internal object TripDetailsViewModelAcceptedZoomFlowClosure2 :
    suspend (HeartbeatInfo, MapElementsModels?) -> Pair<HeartbeatInfo, MapElementsModels?> {
    override suspend fun invoke(
        heartbeatInfo: HeartbeatInfo,
        currentMapData: MapElementsModels?,
    ): Pair<HeartbeatInfo, MapElementsModels?> =
        TripDetailsViewModel.Companion.pairHeartbeatWithMapState(heartbeatInfo, currentMapData)
}
