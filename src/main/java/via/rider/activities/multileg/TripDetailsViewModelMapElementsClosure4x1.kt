package via.rider.activities.multileg

import kotlinx.coroutines.CoroutineScope
import via.rider.features.map.MapElementsModels

/**
 * Appends the van route models to the map element models; falls back to the
 * van route models when there are no map element models.
 */
internal class TripDetailsViewModelMapElementsClosure4x1(
    private val mapElementsModels: MapElementsModels?,
    private val vanRouteModels: MapElementsModels?,
) : suspend (CoroutineScope) -> MapElementsModels? {
    /**
     * Example: map models [a, b] with van models [c] give [a, b, c]; null map models give the van
     * models as they are, and both null gives null.
     */
    override suspend fun invoke(scope: CoroutineScope): MapElementsModels? =
        mapElementsModels?.let {
            it.withModels(it.models + (vanRouteModels?.models ?: emptyList()))
        } ?: vanRouteModels
}
