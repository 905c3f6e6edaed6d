package via.rider.features.home_search_screen.viewmodel

import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.model.AddressType

/**
 * Encapsulates the flow when a user selects a suggestion.
 *
 * @property addressTypeOverride address type to use instead of the view model's current one, if given.
 * @property viewModel interaction viewModel used for persistence hooks and state updates.
 * @property originTypeIn origin flag passed on when resolving the search source.
 * @property destinationTypeIn destination flag passed on when resolving the search source.
 * @property suggestion selected suggestion to persist and apply.
 */
internal class SuggestionSelectionHandler(
    private val addressTypeOverride: AddressType?,
    private val viewModel: InteractionsViewModel,
    private val originTypeIn: Boolean,
    private val destinationTypeIn: Boolean,
    private val suggestion: SearchResultItemUiModel,
) {
    /**
     * Resolves the address type, persists the selected suggestion, applies it and notifies about
     * the selection.
     */
    suspend fun execute() {
        // An explicit override wins; only when it is null does the view model's current address
        // type apply.
        val type = addressTypeOverride ?: viewModel.activeAddressType
        // The source is resolved once from the same type so that persisting and applying agree.
        val searchSource = viewModel.selectOption(type, originTypeIn, destinationTypeIn)
        // Persisting runs before the selection is applied and notified, so the stored suggestion
        // is in place before listeners react.
        viewModel.saveSelectedAddress(type, suggestion, searchSource)
        viewModel.selectSuggestion(suggestion, type)
        viewModel.updateSelectionState(type, suggestion)
    }
}
