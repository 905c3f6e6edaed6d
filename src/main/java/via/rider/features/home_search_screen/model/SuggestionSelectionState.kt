package via.rider.features.home_search_screen.model

import via.rider.features.home_search_screen.viewmodel.isDropoff
import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.model.AddressType

/**
 * Holds at most one pickup and one drop-off selection, each independent of the other.
 */
data class SuggestionSelectionState(
    val originSelected: SearchResultItemUiModel? = null,
    val destinationSelected: SearchResultItemUiModel? = null,
) {
    /**
     * Returns the selected suggestion for the given address type.
     * Pickup types return originSelected, drop-off types return destinationSelected.
     */
    fun getSelectionFor(addressType: AddressType): SearchResultItemUiModel? =
        when {
            // Pickup is checked before drop-off, so a type matching both returns originSelected.
            addressType.isPickup() -> originSelected
            // A type that is neither pickup nor drop-off gets null, so hasSelectionFor is false
            // for it.
            addressType.isDropoff() -> destinationSelected
            else -> null
        }

    /**
     * Returns true if there is a selection for the given address type.
     */
    fun hasSelectionFor(addressType: AddressType): Boolean = getSelectionFor(addressType) != null
}
