/*
 * Collector that converts each booking-readiness state into a boolean and passes it downstream.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.viewmodel.mapactivity.ReadyForBookingState

class ReadyForBookingFlowCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<ReadyForBookingState?> {

    override suspend fun emit(value: ReadyForBookingState?) {
        // True only for ReadyForBooking; any other state, or null, gives false.
        val transform = value == ReadyForBookingState.ReadyForBooking
        collector.emit(transform)
    }
}
