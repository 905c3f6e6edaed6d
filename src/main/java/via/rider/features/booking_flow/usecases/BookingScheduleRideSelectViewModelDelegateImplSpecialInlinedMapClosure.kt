package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingScheduleRide

/**
 * Maps each ride result to its selected time, or null when the result is missing or failed.
 */
class BookingScheduleRideSelectViewModelDelegateImplSpecialInlinedMapClosure(
    private val upstream: Flow<Result<BookingScheduleRide>?>,
) : Flow<TimeslotTime?> {
    /**
     * Each upstream value maps to exactly one emission; a null result and a failed Result both
     * emit null.
     */
    override suspend fun collect(collector: FlowCollector<TimeslotTime?>) {
        upstream.collect { result ->
            collector.emit(result?.getOrNull()?.selectedTime)
        }
    }
}
