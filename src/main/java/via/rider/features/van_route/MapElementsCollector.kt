/*
 * Adapts a stream of route-and-snap pairs into map elements for a downstream collector.
 */
package via.rider.features.van_route

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.map.MapElementsModels
import via.rider.features.van_route.model.VanRouteModel
import via.rider.util.RoadSnapper2

class MapElementsCollector(
    private val downstream: FlowCollector<MapElementsModels?>,
    private val repository: VanRouteRepositoryImpl
) : FlowCollector<Pair<VanRouteModel?, RoadSnapper2.SnapResult?>> {
    override suspend fun emit(value: Pair<VanRouteModel?, RoadSnapper2.SnapResult?>) {
        val (vanRouteModel, pointsToUpdate) = value
        // A null snap result leaves the copied model with no points, and a null model skips
        // building and emits null downstream.
        val vanRouteElements = vanRouteModel?.copy(
            points = pointsToUpdate?.stops ?: emptyList()
        )?.let { repository.buildMapElements(it) }
        downstream.emit(vanRouteElements)
    }
}
