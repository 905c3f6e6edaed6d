/*
 * Resolves a coordinate to the nearest point of interest from the remote data source, using its
 * title or else its address. It returns null when no point is found.
 */
package via.rider.features.home_search_screen.usecase

import via.rider.features.poi.repository.PoiRemoteDataSource
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2

class ResolvePoiAddressUseCase(
    private val poiRepository: PoiRemoteDataSource
) {
    fun resolvePoiLocation(latLng: ViaLatLng): ResolvedLocationAddress? =
        poiRepository.findNearestPoi(latLng)?.let {
            ResolvedLocationAddress(
                latLng = latLng,
                address = AddressEntity(it.title ?: it.address),
                locationType = LocationSource2.Poi
            )
        }
}
