/*
 * Unwraps schedule-ride results into nullable schedule values, so a missing result and a failed
 * one look the same downstream.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingScheduleRide

internal class BookingFlowViewModelObserveProposalSearchContentInlinedMapClosure3(
    private val source: Flow<Result<BookingScheduleRide>?>,
) : Flow<BookingScheduleRide?> {
    override suspend fun collect(collector: FlowCollector<BookingScheduleRide?>) {
        source.collect(ScheduleRideFlowCollector(collector))
    }
}
