/*
 * Turns what the rider types into pickup and drop-off suggestion states. Each query flow is
 * debounced and combined with the selected-suggestion flow for its field. Then mapLatest runs a
 * fetch whose result lands in that field's state flow. The fetch starts the Google,
 * current-location and POI lookups concurrently, searches recent and favorite entries, and folds
 * everything into one loaded, empty or error state. A favorite being added also triggers a refetch
 * with the field's current text. observeSuggestions follows the focused field.
 */
package via.rider.features.home_search_screen.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.features.home_search_screen.extension.isWithinDistance
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.model.SearchUiState
import via.rider.features.home_search_screen.repo.HomeScreenFavoritesRepository
import via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource
import via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource
import via.rider.features.home_search_screen.usecase.data_sources.ReloadTrigger
import via.rider.features.home_search_screen.usecase.data_sources.SearchQueryDataSource
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.utils.ConnectivityUtils
import via.rider.model.AddressType
import via.rider.repository.PredefinedSuggestedPoisRepository
import via.rider.util.ViaLocationProvider2

/**
 * The origin and destination query sources are separate instances, and each drives only its own
 * output flow.
 */
class SuggestionsListViewModel(
    application: ViaRiderApplication,
    internal val predefinedSuggestedPoisRepository: PredefinedSuggestedPoisRepository,
    internal val homeScreenFavoritesRepository: HomeScreenFavoritesRepository,
    private val locationProvider: ViaLocationProvider2,
    internal val useCases: SuggestionsListViewModelUseCases,
    private val selectedSuggestionFlowDataSource: AddressSelectionDataSource,
    private val originQueryDataSource: SearchQueryDataSource,
    private val destinationQueryDataSource: SearchQueryDataSource,
    focusedFieldFlowDataSource: AddressTypeDataSource,
    rideResetFlowDataSource: ReloadTrigger,
) : AndroidViewModel(application) {
    companion object

    internal var queryChanged = false
    /**
     * Its current value is read during each fetch, and null there means no field is focused, so no
     * loading state is emitted.
     */
    internal val focusedFieldFlow = focusedFieldFlowDataSource.getAddressType()
    /**
     * Starts as null and keeps only the latest state produced for the pickup field. Later fetches
     * overwrite it.
     */
    internal val pickupSuggestionsFlow = MutableStateFlow<SearchUiState?>(null)
    internal val dropoffSuggestionsFlow = MutableStateFlow<SearchUiState?>(null)

    // When enabled, typing is debounced longer and loading is shown for a while before fetching
    internal val debounceEnabled = useCases.getDebounceFeature().isEnabled()

    /**
     * These collectors are launched in viewModelScope, so they are cancelled when the view model
     * is cleared.
     */
    private var rideResetJob: Job
    private var originQueryJob: Job
    private var destinationQueryJob: Job
    private var originFavoritesJob: Job
    private var destinationFavoritesJob: Job

    /**
     * All five collectors start when the view model is constructed, so the output flows begin
     * filling before any UI subscribes.
     */
    init {
        rideResetJob = viewModelScope.launch(
            block = SuggestionsListViewModelClosure(rideResetFlowDataSource, this)
        )
        originQueryJob = viewModelScope.launch {
            getOriginQuery().listenToQueryChanges(
                outputFlow = pickupSuggestionsFlow,
                addressType = AddressType.PICKUP
            )
        }
        destinationQueryJob = viewModelScope.launch {
            getDestinationQuery().listenToQueryChanges(
                outputFlow = dropoffSuggestionsFlow,
                addressType = AddressType.DROPOFF
            )
        }
        // The query is read on each favorite emission, so a favorite added later refetches with
        // the current text.
        originFavoritesJob = viewModelScope.launch {
            // The query argument is evaluated once at launch, so it only serves as the fallback
            // when the emitted item is not a String.
            homeScreenFavoritesRepository.getFavoriteAddedFlow().map { getOriginQuery().value }.fetchSuggestionAndCollect(
                outputFlow = pickupSuggestionsFlow,
                addressType = AddressType.PICKUP,
                query = getOriginQuery().value
            )
        }
        destinationFavoritesJob = viewModelScope.launch {
            homeScreenFavoritesRepository.getFavoriteAddedFlow().map { getDestinationQuery().value }.fetchSuggestionAndCollect(
                outputFlow = dropoffSuggestionsFlow,
                addressType = AddressType.DROPOFF,
                query = getDestinationQuery().value
            )
        }
    }

    /**
     * Collects the receiver combined with this field's selection flow. Because of mapLatest, a
     * newer combined value cancels the fetch still in progress, so only the newest result reaches
     * outputFlow.
     */
    internal suspend fun Flow<Any?>.fetchSuggestionAndCollect(
        outputFlow: MutableStateFlow<SearchUiState?>,
        addressType: AddressType,
        query: String = ""
    ) {
        val selectedSuggestionFlow = selectedSuggestionFlowDataSource.getSelection()
        combine(
            this,
            SuggestionsListViewModelFetchSuggestionAndCollectInlinedMapClosure(selectedSuggestionFlow, addressType),
            SuggestionsListViewModelFetchSuggestionAndCollectClosure4
        )
            .mapLatest { pair ->
                if (focusedFieldFlow.value != null) {
                    outputFlow.emit(SearchUiState.LoadingState)
                    if (debounceEnabled) delay(1000L)
                }
                // Query flows emit the text itself; other sources fall back to the given query
                fetchAddressSuggestions(
                    query = if (pair.first is String) pair.first as String else query,
                    addressType = addressType,
                    originSelectedLatLng = pair.second
                )
            }
            .collect(outputFlow::emit)
    }

    /**
     * Starts the Google, current-location and POI lookups as async jobs in viewModelScope. The
     * recent and favorite searches run in between. The results are merged into one LoadedState,
     * and any failure other than cancellation is mapped to an error state.
     */
    internal suspend fun fetchAddressSuggestions(
        query: String,
        addressType: AddressType?,
        originSelectedLatLng: LatLng?
    ): SearchUiState? {
        // True only for drop-off once an origin is selected. It turns off the distance limit on
        // the recent and favorite searches.
        val isDROPOFF = originSelectedLatLng != null && addressType == AddressType.DROPOFF
        // The device location is read once here and shared by every lookup below; it is null when
        // the provider has none.
        val currentLatLng = locationProvider.getLocationBlocking()?.toViaLatLng()
        // Started before the try block so the Google lookup overlaps with all of the work that
        // follows.
        val googleSuggestionDeferred = viewModelScope.async(
            block = SuggestionsListViewModelFetchAddressSuggestionsGoogleResultClosure(this, query, addressType, currentLatLng)
        )
        try {
            val currentLocationDeferred = viewModelScope.async(
                block = SuggestionsListViewModelFetchAddressSuggestionsCurrentLocationResultClosure(currentLatLng, this, originSelectedLatLng)
            )
            // Awaited immediately, so the recent and favorite searches run only after the
            // current-location lookup finishes.
            val currentLocation = currentLocationDeferred.await()
            // Falls back to the device location when no origin is selected. If both are null, the
            // searches receive null.
            val originSelectedLocation = originSelectedLatLng ?: currentLatLng?.getGoogleStyleLatLng()
            val recentSuggestions = useCases.getRecentSuggestionsUseCase().searchRecentSuggestions(
                query = query,
                disableDistanceLimit = isDROPOFF,
                originSelectedLatLng = originSelectedLocation
            )
            val suggestionsFavorite =
                useCases.getFavoriteSuggestionsUseCase().searchFavoriteSuggestions(
                    query = query,
                    disableDistanceLimit = isDROPOFF,
                    originSelectedLatLng = originSelectedLocation
                )
            val suggestedPoisLocations = viewModelScope.async(
                block = SuggestionsListViewModelFetchAddressSuggestionsPoiResultClosure(this, query, currentLatLng)
            )
            // A null result becomes an empty list so that the merge below still works.
            val googleSuggestions = googleSuggestionDeferred.await() ?: emptyList()
            val suggestedPoisLocationsList = suggestedPoisLocations.await() ?: emptyList()
            // For drop-off with a selected origin, the current location must be near that origin
            val isCurrentLocationWithinSuggestionDistance = currentLocation != null &&
                    (!isDROPOFF || currentLocation.suggestion.isWithinDistance(originSelectedLatLng))

            // POI entries are placed before the Google entries in one list. For example, 2 POIs
            // and 3 Google results give 5 items, with the POIs first.
            val suggestionsUiState = SearchUiState.LoadedState(
                favoriteSuggestions = suggestionsFavorite.map { SearchResultItemUiModel(it) },
                googleSuggestions = (suggestedPoisLocationsList + googleSuggestions).map { SearchResultItemUiModel(it) },
                recentSuggestions = recentSuggestions.map { SearchResultItemUiModel(it) },
                currentLocation = if (isCurrentLocationWithinSuggestionDistance) {
                    currentLocation
                } else {
                    null
                },
            )
            // When the loaded state reports itself empty, the caller sees NoResultState instead of
            // an empty list.
            return when (suggestionsUiState.isEmpty()) {
                true -> SearchUiState.ErrorState.NoResultState
                false -> suggestionsUiState
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            ExceptionHandlerWrapper.getInstance().logException(exception)
            // Connectivity is checked only after a failure, and only to choose which error state
            // to return.
            return if (!ConnectivityUtils.isConnected(getApplication())) {
                SearchUiState.ErrorState.NoInternetConnectionState
            } else {
                SearchUiState.ErrorState.GeneralErrorState
            }
        }
    }

    /**
     * The debounce delay depends on each value. Non-empty text waits 400 ms, or 1000 ms when the
     * feature is enabled. Empty text passes at once, so clearing a field refreshes its list
     * immediately. For example, typing "a" and then "ab" within 300 ms fetches only "ab", 400 ms
     * after the last keystroke.
     */
    internal suspend fun Flow<String>.listenToQueryChanges(
        outputFlow: MutableStateFlow<SearchUiState?>,
        addressType: AddressType
    ) {
        debounce {
            when {
                it.isNotEmpty() -> if (debounceEnabled) 1000L else 400L
                else -> 0L
            }
        }.fetchSuggestionAndCollect(
            outputFlow = outputFlow,
            addressType = addressType
        )
    }

    /**
     * Returns the launched job so callers can wait on it or cancel it.
     */
    fun onQueryChanged(query: String, addressType: AddressType): Job =
        viewModelScope.launch(
            block = SuggestionsListViewModelOnQueryChangedClosure(addressType, this, query)
        )

    /**
     * Both collectors receive empty strings, which skip the debounce wait and refetch immediately.
     */
    internal fun clearQueries() {
        originQueryDataSource.setQuery("")
        destinationQueryDataSource.setQuery("")
    }

    fun getOriginQueryDataSource() = originQueryDataSource
    fun getDestinationQueryDataSource() = destinationQueryDataSource

    fun getOriginQuery() = originQueryDataSource.getQuery()
    fun getDestinationQuery() = destinationQueryDataSource.getQuery()

    /**
     * Both values are read before either is written. Otherwise the second write would copy the
     * text that was just swapped in. Each write refetches its own field's list.
     */
    fun onQueriesSwapped() = viewModelScope.launch {
        val pickupQuery = getOriginQuery().value
        val dropOffQuery = getDestinationQuery().value
        getOriginQueryDataSource().setQuery(dropOffQuery)
        getDestinationQueryDataSource().setQuery(pickupQuery)
    }

    /**
     * transformLatest cancels the previous inner collection whenever the focused field changes, so
     * only the newly focused field's flow is forwarded.
     */
    fun observeSuggestions(): Flow<SearchUiState?> {
        return focusedFieldFlow.transformLatest(SuggestionsListViewModelSpecialInlinedFlatMapLatestClosure(this))
    }
}
