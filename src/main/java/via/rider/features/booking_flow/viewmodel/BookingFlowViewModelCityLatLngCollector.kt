/*
 * Forwards each origin/destination pair that has an origin, typed as non-null, to the wrapped
 * collector; pairs with a null origin are dropped silently.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.frontend.entity.location.ViaLatLng

class BookingFlowViewModelCityLatLngCollector<T>(
    private val collector: FlowCollector<Pair<ViaLatLng, ViaLatLng?>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val latLngs = value as Pair<ViaLatLng?, ViaLatLng?>
        pairCityLatLngs(latLngs.first, latLngs.second)?.let { collector.emit(it) }
    }
}
