/*
 * Looks a coordinate up among saved favorites and, on a match, builds a resolved address typed as
 * a favorite of that favorite's type. No match gives null.
 */
package via.rider.features.home_search_screen.usecase

import via.rider.features.home_search_screen.repo.HomeScreenFavoritesRepository
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.model.AddressEntity
import via.rider.model.LocationSource2

class ResolveFavoritesAddressUseCase(
    private val homeScreenFavoritesRepository: HomeScreenFavoritesRepository
) {
    fun resolveFavoriteLocation(latLng: ViaLatLng): ResolvedLocationAddress? {
        // Equality is exact, and the first match wins, so duplicates at one point resolve to the
        // earliest listed.
        val favoriteLocation = homeScreenFavoritesRepository.getFavorites("")
            .firstOrNull { favourite -> favourite.latLng == latLng }

        return favoriteLocation?.let {
            // Each field falls back through name and desc, so a favorite with only desc fills all
            // four fields from desc.
            ResolvedLocationAddress(
                latLng = latLng,
                address = AddressEntity(
                    favoriteLocation.name ?: favoriteLocation.desc,
                    favoriteLocation.shortAddress ?: favoriteLocation.name ?: favoriteLocation.desc,
                    favoriteLocation.desc ?: favoriteLocation.name,
                    favoriteLocation.fullAddress ?: favoriteLocation.desc ?: favoriteLocation.name
                ).apply {
                    favouriteName = favoriteLocation.name
                },
                locationType = LocationSource2.Favorites(favoriteLocation.type)
            )
        }
    }
}
