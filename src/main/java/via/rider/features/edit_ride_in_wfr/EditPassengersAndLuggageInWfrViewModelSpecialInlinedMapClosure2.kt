/*
 * Turns a flow of optional selection results into a flow of luggage option lists. Each collection
 * collects the upstream through a wrapping collector, which emits one converted list per upstream
 * value in the same order.
 */
package via.rider.features.edit_ride_in_wfr

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

class EditPassengersAndLuggageInWfrViewModelSpecialInlinedMapClosure2(
    private val upstream: Flow<Result<PassengersAndLuggageSelection>?>,
) : Flow<List<LuggageOptionSelection>> {

    override suspend fun collect(collector: FlowCollector<List<LuggageOptionSelection>>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<List<LuggageOptionSelection>>,
    ) : FlowCollector<Result<PassengersAndLuggageSelection>?> {

        override suspend fun emit(value: Result<PassengersAndLuggageSelection>?) {
            // A null value, a failed Result or a missing luggage list all map to an empty list
            // rather than null.
            collector.emit(value?.getOrNull()?.luggageOptionSelections.orEmpty())
        }
    }
}
