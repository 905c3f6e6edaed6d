/*
 * Forwards schedule-ride results as nullable schedules; the exception of a failed result is
 * dropped and null is emitted instead.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingScheduleRide

internal class ScheduleRideFlowCollector(
    private val collector: FlowCollector<BookingScheduleRide?>,
) : FlowCollector<Result<BookingScheduleRide>?> {
    override suspend fun emit(value: Result<BookingScheduleRide>?) {
        collector.emit(value?.getOrNull())
    }
}
