/*
 * Feeds each map location change from StateJob's stream into the view model's selection state for
 * the change's address type.
 */
package via.rider.features.home_search_screen.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.usecase.state_machine.MapLocationChange

internal class StateCollector(private val viewModel: InteractionsViewModel) : FlowCollector<MapLocationChange> {
    override suspend fun emit(value: MapLocationChange) {
        val currentState = viewModel.selectedSuggestionState.value
        val updatedState = value.uiModel.takeIfDifferent(currentState)
        viewModel.updateSelectionState(
            value.addressType,
            updatedState
        )
    }

    // Keeps the current selection unless both the description and the location changed
    private fun SearchResultItemUiModel.takeIfDifferent(
        current: SearchResultItemUiModel?
    ): SearchResultItemUiModel? {
        // A null current gives null on both sides, so a new item with non-null fields replaces it;
        // a move to a new spot with the same description keeps the old item.
        return if (this.displayDescription != current?.displayDescription && this.latLng != current?.latLng) {
            this
        } else {
            current
        }
    }
}
