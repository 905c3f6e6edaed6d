package via.rider.util

import via.rider.model.SerializableFavorite
import via.rider.repository.repository.RepositoriesContainer

/**
 * Home, work, then the custom favorites, leaving out the one with maxFavoriteIdToIgnore.
 */
fun RepositoriesContainer.getAllFavoriteLocations(maxFavoriteIdToIgnore: Int): MutableList<SerializableFavorite> =
    AddressUtils.getFavoriteSuggestions(this, maxFavoriteIdToIgnore)

/** The label of the home favorite. */
val RepositoriesContainer.home: String
    get() = AddressUtils.getHomeAddressLabel(this)

/** The label of the work favorite. */
val RepositoriesContainer.work: String
    get() = AddressUtils.getWorkAddressLabel(this)
