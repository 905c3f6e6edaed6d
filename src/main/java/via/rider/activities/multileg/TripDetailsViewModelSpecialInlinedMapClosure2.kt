package via.rider.activities.multileg

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.map.MapElementsModels

/**
 * Flow that maps a pair of MapElementsModels? to a single MapElementsModels?
 */
class TripDetailsViewModelSpecialInlinedMapClosure2(
    private val source: Flow<Pair<MapElementsModels?, MapElementsModels?>>,
) : Flow<MapElementsModels?> {
    /**
     * One output per input pair; no filtering or deduplication happens here.
     */
    override suspend fun collect(collector: FlowCollector<MapElementsModels?>) {
        source.collect(MapElementsPairCollector(collector))
    }
}
