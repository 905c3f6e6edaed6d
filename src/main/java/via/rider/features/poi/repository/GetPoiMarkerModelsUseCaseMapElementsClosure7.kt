/*
 * Handles a POI fetch error by logging it as a warning through the shared logger of
 * GetPoiMarkerModelsUseCase.
 */
package via.rider.features.poi.repository

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.map.MapElementsModels

/**
 * Logs POI fetch failures without crashing the flow.
 */
internal class GetPoiMarkerModelsUseCaseMapElementsClosure7 :
    suspend (FlowCollector<MapElementsModels>, Throwable) -> Unit {
    /**
     * The collector is never used, so nothing is emitted for the failure.
     */
    override suspend fun invoke(collector: FlowCollector<MapElementsModels>, throwable: Throwable) {
        GetPoiMarkerModelsUseCase.LOGGER.warning("robinnn Error fetching POIs", throwable)
    }
}
