/*
 * Turns each trip-route UI result into map elements. Only a successful result goes through the
 * view model's map-elements mapper, and every other result is sent downstream as null, so the map
 * receives exactly one value per upstream emission.
 */
package via.rider.activities.multileg

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.map.MapElementsModels
import via.rider.features.trip_details.model.TripRouteUIModel

/**
 * FlowCollector for TripDetails that maps UI models to map elements
 */
class TripDetailsMapCollector(
    private val collector: FlowCollector<MapElementsModels?>,
    private val viewModel: TripDetailsViewModel,
) : FlowCollector<UiResult<TripRouteUIModel>> {
    override suspend fun emit(value: UiResult<TripRouteUIModel>) {
        val result = if (value is UiResult.Success) {
            val mapper = viewModel.tripDetailsMapElementsMapper
            mapper.buildRouteMap(value.data)
        } else {
            null
        }
        collector.emit(result)
    }
}
