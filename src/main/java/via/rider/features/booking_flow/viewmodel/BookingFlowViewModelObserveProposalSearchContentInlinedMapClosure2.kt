/*
 * Unwraps passenger-selection results into nullable selections for the proposal search content; a
 * pending (null) value and a failed result both arrive downstream as null.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.passengers_and_luggage.model.PassengersAndLuggageSelection

internal class BookingFlowViewModelObserveProposalSearchContentInlinedMapClosure2(
    private val source: Flow<Result<PassengersAndLuggageSelection>?>,
) : Flow<PassengersAndLuggageSelection?> {
    override suspend fun collect(
        collector: FlowCollector<PassengersAndLuggageSelection?>
    ) {
        source.collect(PassengersSelectionFlowCollector(collector))
    }
}
