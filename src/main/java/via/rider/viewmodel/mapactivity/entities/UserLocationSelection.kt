/*
 * Holds one location the user picked: coordinates, optional address, search source, location type,
 * whether approval is still pending, and its optional zone resolution.
 */
package via.rider.viewmodel.mapactivity.entities

import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2
import via.rider.model.SearchSource

data class UserLocationSelection(
    val latLng: ViaLatLng,
    val address: AddressEntity?,
    val source: SearchSource,
    val locationType: LocationSource2?,
    val isLocationPendingApproval: Boolean,
    val locationResolution: LocationResolution?
)
