/*
 * Forwards passenger-selection results as nullable selections: a success emits its value, while
 * null input and failed results both emit null.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

internal class PassengersSelectionFlowCollector(
    private val collector: FlowCollector<PassengersAndLuggageSelection?>,
) : FlowCollector<Result<PassengersAndLuggageSelection>?> {
    override suspend fun emit(value: Result<PassengersAndLuggageSelection>?) {
        collector.emit(value?.getOrNull())
    }
}
