/*
 * Bundles the favorite, Google, POI, recent-search and current-location suggestion use cases with
 * a TalkBack check into one value.
 */
package via.rider.features.home_search_screen.viewmodel

import via.rider.features.common.use_case.IsTalkBackEnabledUseCase
import via.rider.features.home_search_screen.usecase.GetCurrentLocationSuggestionUseCase
import via.rider.features.home_search_screen.usecase.GetFavoriteSuggestionsUseCase
import via.rider.features.home_search_screen.usecase.GetGoogleSuggestionsUseCase
import via.rider.features.home_search_screen.usecase.GetPoisSuggestionsUseCase
import via.rider.features.home_search_screen.usecase.RecentSearchesUseCase

/**
 * Being a data class, its equals, hashCode, toString and copy cover all six properties, so copy
 * can replace one use case while keeping the other five.
 */
data class SuggestionsListViewModelUseCases(
    val favoriteSuggestionsUseCase: GetFavoriteSuggestionsUseCase,
    val googleSuggestionsUseCase: GetGoogleSuggestionsUseCase,
    val poisSuggestionsUseCase: GetPoisSuggestionsUseCase,
    val recentSuggestionsUseCase: RecentSearchesUseCase,
    val getCurrentLocationSuggestionUseCase: GetCurrentLocationSuggestionUseCase,
    val isTalkBackEnabledUseCase: IsTalkBackEnabledUseCase
)
