/*
 * Flow that narrows its upstream to ReadyForBooking states; each collect call collects the
 * upstream anew, routing values through InitiateBookingFlowFilterCollector into the given
 * collector.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapActivityViewModelInitiateBookingFlowWhenNeededInvokeSuspendInlinedFilterClosure1x1(
    private val upstream: Flow<ReadyForBookingState>
) : Flow<ReadyForBookingState> {
    override suspend fun collect(collector: FlowCollector<ReadyForBookingState>) {
        upstream.collect(InitiateBookingFlowFilterCollector(collector))
    }
}
