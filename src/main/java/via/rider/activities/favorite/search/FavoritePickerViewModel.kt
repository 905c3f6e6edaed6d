/*
 * Turns typed text into a stream of favorite-picker states. Each setSearchQuery call updates a
 * state flow, which is debounced and passed through flatMapLatest, so only the newest query's
 * search keeps running. An empty query loads address history in reverse repository order. A
 * non-empty query emits Idle, then runs three lookups in parallel and emits either the merged list
 * or an Error.
 */
package via.rider.activities.favorite.search

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import via.rider.features.home_search_screen.viewmodel.SuggestionsListViewModelUseCases
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.model.AddressType
import via.rider.model.SerializableSuggestion
import via.rider.model.SuggestionType
import via.rider.repository.AddressHistoryRepository
import via.rider.util.AddressTypeSelection
import via.rider.util.ViaLocationProvider2

internal class FavoritePickerViewModel(
    internal val historyRepository: AddressHistoryRepository,
    internal val locationProvider: ViaLocationProvider2,
    internal val addressSuggestionsUseCases: SuggestionsListViewModelUseCases,
) : ViewModel() {

    internal val analytics = AddressTypeSelection.getInstance()
    private val searchQuery = MutableStateFlow("")
    /**
     * Empty text skips the delay so that clearing the box shows history at once, while typing
     * waits 300 ms. Each new query cancels the previous query's flow.
     */
    val favoriteSearchResults: Flow<FavoritePickerSearchState> = searchQuery
        .debounce { if (it.isEmpty()) 0L else SEARCH_DEBOUNCE_TIME_MILLIS }
        .flatMapLatest(::loadSearchResults)

    /**
     * Convenience function to see if header needs to be present or not.
     * If list is empty, don't need to prepend it. If any items in list, prepend header.
     */
    internal fun List<SerializableSuggestion>.prependHeader(suggestionType: SuggestionType) =
        listOfNotNull(
            if (isNotEmpty()) {
                // The header is built from the type alone. For example, an empty list stays empty,
                // and a two-item list becomes three items with the header first.
                SerializableSuggestion(suggestionType)
            } else null
        ) + this

    internal suspend fun loadRecentSearchResults(): List<SerializableSuggestion> =
        withContext(Dispatchers.IO) {
            // Reverses the repository order before wrapping each entry and adding the history
            // header.
            historyRepository.getHistory()
                .reversed()
                .map(::SerializableSuggestion)
                .prependHeader(SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY)
        }

    internal fun loadSearchResults(addressQuery: String): Flow<FavoritePickerSearchState> = flow {
        if (addressQuery.isEmpty()) {
            val recentResults = loadRecentSearchResults()
            emit(FavoritePickerSearchState.LoadedResults(recentResults))
            return@flow
        }

        emit(FavoritePickerSearchState.Idle)

        // Any exception from the analytics call or from the search ends up in result.
        val result = runCatching {
            analytics.selectAddressType(AddressType.FAVORITE)
            searchForAddress(addressQuery)
        }

        // Exactly one of these two emits runs: Error on failure, otherwise the merged list.
        result.onFailure { exception -> emit(FavoritePickerSearchState.Error(exception)) }
        if (result.isSuccess) emit(FavoritePickerSearchState.LoadedResults(result.getOrThrow()))
    }

    /**
     * coroutineScope ties the three async calls together, so a failure in one cancels the others
     * and is rethrown to the caller.
     */
    internal suspend fun searchForAddress(query: String) = coroutineScope {
        val location = locationProvider.getCurrentLocation()?.toViaLatLng()
        val recentResultsDeferred = async(
            block = FavoritePickerViewModelSearchForAddressReqRecentSearchResultClosure2x1(this@FavoritePickerViewModel, query)
        )
        val poiResultsDeferred = async(
            block = FavoritePickerViewModelSearchForAddressReqPoiResultsClosure2x1(this@FavoritePickerViewModel, query, location)
        )
        val googleSuggestionsDeferred = async {
            addressSuggestionsUseCases.googleSuggestionsUseCase.execute(
                query,
                AddressType.FAVORITE,
                location
            )
        }

        // Only the recent results get the history header. The suggestions section lists POI
        // results before Google results, under one suggestion header.
        val recentResults = recentResultsDeferred.await().prependHeader(SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY)
        val poiResults = poiResultsDeferred.await()
        val googleResults = googleSuggestionsDeferred.await()
        val suggestions = poiResults + googleResults

        // distinct keeps the first of any equal items, so a history entry wins over an equal
        // suggestion further down.
        listOf(recentResults, suggestions.prependHeader(SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION))
            .flatten()
            .distinct()
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    companion object
}

private const val SEARCH_DEBOUNCE_TIME_MILLIS = 300L
