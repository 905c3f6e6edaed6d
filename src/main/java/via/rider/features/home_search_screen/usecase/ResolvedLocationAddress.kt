/*
 * Carries a resolved coordinate, its display address and the source kind that produced it.
 */
package via.rider.features.home_search_screen.usecase

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2

data class ResolvedLocationAddress(
    val latLng: ViaLatLng,
    val address: AddressEntity,
    val locationType: LocationSource2
)
