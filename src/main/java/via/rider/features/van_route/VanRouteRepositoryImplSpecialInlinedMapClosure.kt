/*
 * Presents a flow of route-and-snap pairs as a flow of map elements. Each collection collects the
 * source and passes every pair through a MapElementsCollector bound to the repository.
 */
package via.rider.features.van_route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.map.MapElementsModels
import via.rider.features.van_route.model.VanRouteModel
import via.rider.util.RoadSnapper2

class VanRouteRepositoryImplSpecialInlinedMapClosure(
    private val source: Flow<Pair<VanRouteModel?, RoadSnapper2.SnapResult?>>,
    private val repository: VanRouteRepositoryImpl
) : Flow<MapElementsModels?> {
    override suspend fun collect(collector: FlowCollector<MapElementsModels?>) {
        source.collect(MapElementsCollector(collector, repository))
    }
}
