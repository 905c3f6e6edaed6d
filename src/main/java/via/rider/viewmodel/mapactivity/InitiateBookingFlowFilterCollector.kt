/*
 * Each incoming state is compared with ReadyForBooking and passed to the wrapped collector only on
 * a match; any other state stops here.
 */
package via.rider.viewmodel.mapactivity

import kotlinx.coroutines.flow.FlowCollector

// Forwards only the ReadyForBooking state downstream.
class InitiateBookingFlowFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a ReadyForBookingState makes this cast throw.
        if (value as ReadyForBookingState == ReadyForBookingState.ReadyForBooking) {
            collector.emit(value)
        }
    }
}
