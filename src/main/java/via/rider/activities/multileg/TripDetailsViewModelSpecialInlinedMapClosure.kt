/*
 * Wraps a trip-route result flow so that collecting it attaches a TripDetailsMapCollector, which
 * yields map elements or null for each upstream item. The flow is cold, so nothing runs until
 * collect is called.
 */
package via.rider.activities.multileg

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.map.MapElementsModels
import via.rider.features.trip_details.model.TripRouteUIModel

/**
 * Flow that maps UiResult<TripRouteUIModel> to MapElementsModels?
 */
class TripDetailsViewModelSpecialInlinedMapClosure(
    private val source: Flow<UiResult<TripRouteUIModel>>,
    private val viewModel: TripDetailsViewModel,
) : Flow<MapElementsModels?> {
    override suspend fun collect(collector: FlowCollector<MapElementsModels?>) {
        source.collect(TripDetailsMapCollector(collector, viewModel))
    }
}
