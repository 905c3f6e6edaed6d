/*
 * Combines an origin and a destination, either possibly null, into one Pair, as a two-argument
 * suspending function value.
 */
package via.rider.features.booking_flow.viewmodel

import via.rider.frontend.entity.location.ViaLatLng

// Suspending adapter for the Pair constructor
internal object BookingFlowViewModelObserveCityBookingStepsClosure2 :
    suspend (ViaLatLng?, ViaLatLng?) -> Pair<ViaLatLng?, ViaLatLng?> {
    override suspend fun invoke(latLng: ViaLatLng?, destLatLng: ViaLatLng?): Pair<ViaLatLng?, ViaLatLng?> =
        Pair(latLng, destLatLng)
}
