/*
 * Holds the rider's chosen origin and destination suggestions as one state value that collectors
 * observe through a read-only view. Each update reads the current pair and emits a copy with at
 * most one side changed.
 */
package via.rider.features.home_search_screen.usecase.data_sources

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.model.SuggestionSelectionState
import via.rider.features.home_search_screen.viewmodel.isDropoff
import via.rider.features.home_search_screen.viewmodel.isPickup
import via.rider.model.AddressType

class AddressSelectionDataSource {
    /**
     * Internal so code in the same module can write to it, while getSelection hands out only the
     * read-only type.
     */
    internal val selection = MutableStateFlow(SuggestionSelectionState())

    fun getSelection(): StateFlow<SuggestionSelectionState> = selection

    // Replaces only the side (origin or destination) that matches the address type.
    suspend fun updateSelection(
        suggestion: SearchResultItemUiModel?,
        addressType: AddressType,
    ) {
        val value = selection.value
        // A null suggestion clears the matching side. StateFlow drops values equal to the current
        // one, so an unchanged copy notifies no collector.
        selection.emit(
            value.copy(
                originSelected = if (addressType.isPickup()) suggestion else value.originSelected,
                destinationSelected = if (addressType.isDropoff()) suggestion else value.destinationSelected,
            ),
        )
    }
}
