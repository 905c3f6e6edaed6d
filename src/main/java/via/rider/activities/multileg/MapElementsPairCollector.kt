/*
 * Unpacks each incoming pair of map-element models, combines them on the IO dispatcher, and
 * forwards the single result downstream.
 */
package via.rider.activities.multileg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import via.rider.features.map.MapElementsModels

/**
 * FlowCollector for MapElements pairs
 */
class MapElementsPairCollector(
    private val collector: FlowCollector<MapElementsModels?>,
) : FlowCollector<Pair<MapElementsModels?, MapElementsModels?>> {
    override suspend fun emit(value: Pair<MapElementsModels?, MapElementsModels?>) {
        val (map1, map2) = value
        // emit suspends until the IO-side combining step returns, so pairs are handled one at a
        // time in arrival order.
        val result = withContext(Dispatchers.IO, TripDetailsViewModelMapElementsClosure4x1(map1, map2))
        collector.emit(result)
    }
}
