/*
 * Pairs a route model with its snap result for the map elements flow by delegating to a helper on
 * VanRouteRepositoryImpl. Either input may be null.
 */
package via.rider.features.van_route

import via.rider.features.van_route.model.VanRouteModel
import via.rider.util.RoadSnapper2

internal object VanRouteRepositoryImplVanRouteMapElementsFlowClosure2 :
    suspend (VanRouteModel?, RoadSnapper2.SnapResult?) -> Pair<VanRouteModel?, RoadSnapper2.SnapResult?> {
    /**
     * Maps model to Pair(model, it)
     */
    override suspend fun invoke(
        model: VanRouteModel?,
        it: RoadSnapper2.SnapResult?
    ): Pair<VanRouteModel?, RoadSnapper2.SnapResult?> {
        return VanRouteRepositoryImpl.pairModelWithProjection(model, it)
    }
}
