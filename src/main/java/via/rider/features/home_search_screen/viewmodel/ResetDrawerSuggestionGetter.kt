package via.rider.features.home_search_screen.viewmodel

import via.rider.features.home_search_screen.model.SearchResultItemUiModel

/**
 * Reads the currently stored drawer suggestion.
 *
 * @property viewModel source of the suggestion state.
 */
internal class ResetDrawerSuggestionGetter(
    private val viewModel: InteractionsViewModel,
) : () -> SearchResultItemUiModel? {
    /** Returns the latest value of the view model's suggestion state. */
    override fun invoke(): SearchResultItemUiModel? = viewModel.selectedSuggestionState.value
}
