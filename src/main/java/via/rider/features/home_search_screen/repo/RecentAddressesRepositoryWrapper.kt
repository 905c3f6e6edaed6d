/*
 * Filters the stored address history by the typed query with the same address filter that
 * getFavorites uses.
 */
package via.rider.features.home_search_screen.repo

import via.rider.features.home_search_screen.extension.filterAddressesByQuery
import via.rider.model.SerializableAddress
import via.rider.repository.AddressHistoryRepository

class RecentAddressesRepositoryWrapper(
    private val recentsLocalRepo: AddressHistoryRepository
) {
    fun filterRecents(addressInput: String): List<SerializableAddress> =
        recentsLocalRepo.history.filterAddressesByQuery(addressInput)
}
