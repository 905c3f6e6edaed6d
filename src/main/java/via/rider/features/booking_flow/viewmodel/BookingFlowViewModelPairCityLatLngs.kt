/*
 * Returns null without an origin; (o, null) still gives (o, null).
 */
package via.rider.features.booking_flow.viewmodel

import via.rider.frontend.entity.location.ViaLatLng

internal fun pairCityLatLngs(
    latLng: ViaLatLng?,
    destLatLng: ViaLatLng?,
): Pair<ViaLatLng, ViaLatLng?>? {
    val begin = latLng ?: return null
    return begin to destLatLng
}
