/*
 * Turns a flow of optional selection results into a flow of booleans that tell whether a changed
 * selection is present. Each upstream value yields exactly one boolean through a wrapping
 * collector.
 */
package via.rider.features.edit_ride_in_wfr

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

class EditPassengersAndLuggageInWfrViewModelSpecialInlinedMapClosure3(
    private val upstream: Flow<Result<PassengersAndLuggageSelection>?>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<Result<PassengersAndLuggageSelection>?> {

        override suspend fun emit(value: Result<PassengersAndLuggageSelection>?) {
            val result = value?.getOrNull()
            // True only for a successful, non-null result whose selectionUnchanged is false; a
            // null value or a failed Result gives false.
            collector.emit(result != null && !result.selectionUnchanged)
        }
    }
}
