/*
 * Forwards ride-detail results as nullable details, emitting the success value, or null for a null
 * or failed result.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingRideDetails

internal class RideDetailsFlowCollector(
    private val collector: FlowCollector<BookingRideDetails?>,
) : FlowCollector<Result<BookingRideDetails>?> {
    override suspend fun emit(value: Result<BookingRideDetails>?) {
        collector.emit(value?.getOrNull())
    }
}
