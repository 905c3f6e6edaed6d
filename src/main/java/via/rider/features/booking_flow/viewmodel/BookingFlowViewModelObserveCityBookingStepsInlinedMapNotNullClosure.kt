/*
 * Flow view of source that drops pairs with no origin and emits the rest typed with a non-null
 * origin.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.entity.location.ViaLatLng

class BookingFlowViewModelObserveCityBookingStepsInlinedMapNotNullClosure(
    private val source: Flow<Pair<ViaLatLng?, ViaLatLng?>>
) : Flow<Pair<ViaLatLng, ViaLatLng?>> {
    override suspend fun collect(collector: FlowCollector<Pair<ViaLatLng, ViaLatLng?>>) {
        source.collect(BookingFlowViewModelCityLatLngCollector(collector))
    }
}
