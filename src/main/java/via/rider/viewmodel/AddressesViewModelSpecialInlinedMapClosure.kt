/*
 * Flow adapter that maps each booking-readiness state from the upstream flow to a boolean.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.ReadyForBookingState

class AddressesViewModelSpecialInlinedMapClosure(
    private val upstream: Flow<ReadyForBookingState?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect starts upstream anew. ReadyForBooking becomes true, and any other value
        // becomes false, including null.
        upstream.collect(ReadyForBookingFlowCollector(collector))
    }
}
