/*
 * Turns ride-detail results into nullable ride details, so a pending (null) result and a failed
 * one both reach the collector as null.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.booking_flow.entities.BookingRideDetails

internal class BookingFlowViewModelObserveProposalSearchContentInlinedMapClosure(
    private val source: Flow<Result<BookingRideDetails>?>,
) : Flow<BookingRideDetails?> {
    override suspend fun collect(collector: FlowCollector<BookingRideDetails?>) {
        source.collect(RideDetailsFlowCollector(collector))
    }
}
