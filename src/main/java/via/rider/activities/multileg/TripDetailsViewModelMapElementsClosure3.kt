/*
 * Suspending function object that forwards both possibly null map element states to the view model
 * companion's pairMapStatesSuspend and returns its result unchanged.
 */
package via.rider.activities.multileg

import via.rider.features.map.MapElementsModels

/** Pairs the two map element states (adapted `::Pair` reference). */
internal object TripDetailsViewModelMapElementsClosure3 :
    suspend (MapElementsModels?, MapElementsModels?) -> Pair<MapElementsModels?, MapElementsModels?> {
    override suspend fun invoke(
        current: MapElementsModels?,
        second: MapElementsModels?,
    ): Pair<MapElementsModels?, MapElementsModels?> =
        TripDetailsViewModel.Companion.pairMapStatesSuspend(current, second)
}
