package via.rider.util

import android.location.Location
import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import via.rider.RiderConsts
import via.rider.model.SerializableAddress
import via.rider.repository.repository.RepositoriesContainer
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection

/**
 * Helper to manage address history storage logic centrally.
 */
object AddressHistoryHelper {
    /**
     * Save an address into the address history if appropriate.
     * Also handles removal of duplicates in a near location.
     */
    private fun saveAddressToHistory(
        latlng: LatLng?,
        addressString: String?,
        shortAddressName: String?,
        fullAddress: String?,
        repositoriesContainer: RepositoriesContainer,
    ) {
        // Without coordinates nothing is saved.
        if (latlng == null) return

        // Distance checks use Location.distanceTo, which returns metres.
        val loc = Location("").apply {
            latitude = latlng.latitude
            longitude = latlng.longitude
        }

        // Skip saving if close to a favorite address
        if (isFarFromFavorites(loc, repositoriesContainer)) {
            // A null or empty addressString saves nothing.
            addressString?.let { address ->
                if (address.isEmpty()) {
                    // Returns from saveAddressToHistory, not only from the let block.
                    return@saveAddressToHistory
                }
                val repo = repositoriesContainer.addressHistoryRepository

                // Remove near duplicates by locations within threshold
                repo.history.forEach { histAddr ->
                    val histLoc = Location("").apply {
                        latitude = histAddr.latitude
                        longitude = histAddr.longitude
                    }
                    // Any history entry closer than RiderConsts.nearbyAddressRadiusMeters metres is deleted,
                    // so the new entry replaces near duplicates; a null constant throws here.
                    if (histLoc.distanceTo(loc) < RiderConsts.nearbyAddressRadiusMeters!!) {
                        // Entries are deleted by description, so another entry sharing that
                        // description is removed too.
                        repo.delete(histAddr.desc)
                    }
                }
                // The new address is added after the deletions, so it is never removed by its own
                // scan.
                repo.add(
                    SerializableAddress(
                        latlng.latitude,
                        latlng.longitude,
                        address,
                        shortAddressName,
                        fullAddress
                    )
                )
            }
        }
    }

    /** Saves the address of a selection when it has both a default and a short address */
    private fun UserLocationSelection.saveEntityAddress(repositoriesContainer: RepositoriesContainer) {
        // Both default and short addresses must be non-empty or nothing is saved.
        val addr = address ?: return
        if (TextUtils.isEmpty(addr.getDefaultAddress()) || TextUtils.isEmpty(addr.getShortAddress())) {
            return
        }
        saveAddressToHistory(
            latlng = latLng.googleStyleLatLng,
            addressString = addr.getDefaultAddress(),
            shortAddressName = addr.getShortAddress(),
            fullAddress = addr.getFullAddress(),
            repositoriesContainer = repositoriesContainer
        )
    }

    /**
     * Returns true when no favorite lies within RiderConsts.nearbyAddressRadiusMeters metres; an empty
     * favorites list returns true.
     */
    private fun isFarFromFavorites(addressLocation: Location, repositoriesContainer: RepositoriesContainer): Boolean {
        val favorites = repositoriesContainer.favoritesAddressRepository.favoritesList
        favorites.forEach { favoriteAddress ->
            val favLoc = Location("").apply {
                latitude = favoriteAddress.latitude
                longitude = favoriteAddress.longitude
            }
            if (favLoc.distanceTo(addressLocation) < RiderConsts.nearbyAddressRadiusMeters!!) {
                return false
            }
        }
        return true
    }

    /**
     * Record the origin and destination selections from the LocationSelectionSource
     * into the given repositories.
     */
    fun recordSelections(
        originDestinationUserSelectionRepository: LocationSelectionSource,
        repositoriesContainer: RepositoriesContainer
    ) {
        // Origin is saved before destination, so when the two are close the destination replaces
        // the origin entry.
        originDestinationUserSelectionRepository.originSelection?.let { it.saveEntityAddress(repositoriesContainer) }
        originDestinationUserSelectionRepository.destinationSelection?.let { it.saveEntityAddress(repositoriesContainer) }
    }
}
