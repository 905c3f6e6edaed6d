package via.rider.features.home_search_screen.viewmodel

import via.rider.features.home_search_screen.model.SearchResultItemUiModel

/**
 * Updates the recorded drawer suggestion.
 *
 * @property viewModel target view model whose suggestion state will be updated.
 */
internal class ResetDrawerSuggestionSetter(
    private val viewModel: InteractionsViewModel,
) : (SearchResultItemUiModel?) -> Unit {
    /** Stores the supplied suggestion in the view model's suggestion state. */
    override fun invoke(suggestion: SearchResultItemUiModel?) {
        // Overwrites the state unconditionally, even with an equal suggestion, and the getter
        // reads back this same state value.
        viewModel.selectedSuggestionState.value = suggestion
    }
}
