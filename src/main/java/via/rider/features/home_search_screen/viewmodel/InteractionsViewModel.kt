/*
 * Connects the home search drawer to the rider's origin and destination selection. When a
 * suggestion is picked, it is resolved to a location and saved to the selection manager, then
 * passed to the legacy state-machine use cases and recorded in the selection data source, all
 * under one address type fixed at the start. Several triggers reset the drawer: back presses,
 * debounced drawer expand and collapse changes, changes of sub-service, and the listener jobs
 * started at construction. The drawer expanded state, the focused-field flow and the selection
 * data source are read by more than one of these paths.
 */
package via.rider.features.home_search_screen.viewmodel

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.features.analytics.SessionTracker
import via.rider.features.city.CityManagerProvider
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase
import via.rider.features.home_search_screen.HomeSearchDrawerScreen
import via.rider.features.home_search_screen.model.SearchResultItemUiModel
import via.rider.features.home_search_screen.model.SuggestionSelectionState
import via.rider.features.home_search_screen.usecase.ResetDataSourcesUseCase
import via.rider.features.home_search_screen.usecase.ResolveSearchResultSuggestionToLocationUseCase
import via.rider.features.home_search_screen.usecase.data_sources.AddressSelectionDataSource
import via.rider.features.home_search_screen.usecase.data_sources.AddressTypeDataSource
import via.rider.features.home_search_screen.usecase.state_machine.AddressInputClearer
import via.rider.features.home_search_screen.usecase.state_machine.OpenFavoritePickerUseCase
import via.rider.features.home_search_screen.usecase.state_machine.SetOnMapUseCase
import via.rider.features.home_search_screen.usecase.state_machine.SuggestionClickUseCase
import via.rider.features.home_search_screen.usecase.state_machine.SwapOriginAndDestinationUseCase
import via.rider.features.subservices.models.SubServiceModel
import via.rider.infra.logging.ViaLogger
import via.rider.model.AddressType
import via.rider.model.LocationSource2
import via.rider.model.SearchSource
import via.rider.util.LocationProvider
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.GetReadyForBookingStateUseCase
import via.rider.viewmodel.mapactivity.ReadyForBookingState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.smvvm.NamedPayload

/**
 * Focused field data source, listener container and TalkBack use case are not kept as properties;
 * they are used only while building the flows and listener jobs during construction.
 */
class InteractionsViewModel(
    application: ViaRiderApplication,
    private val selectedSuggestionFlowDataSource: AddressSelectionDataSource,
    private val resetDataSourcesUseCase: ResetDataSourcesUseCase,
    private val legacyClearSelectedSuggestionUseCase: AddressInputClearer,
    private val legacySetSelectedSuggestionUseCase: SuggestionClickUseCase,
    private val legacySetFavoriteUseCase: OpenFavoritePickerUseCase,
    private val legacySetOnMapButtonClickedUseCase: SetOnMapUseCase,
    private val legacySwapUseCase: SwapOriginAndDestinationUseCase,
    private val riderAnalyticsPuDoMetadataRepository: SessionTracker,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val resolveSearchResultSuggestionToLocationUseCase: ResolveSearchResultSuggestionToLocationUseCase,
    private val getReadyForBookingStateUseCase: GetReadyForBookingStateUseCase,
    focusedFieldFlowDataSource: AddressTypeDataSource,
    interactionsViewModelListenerContainer: LegacySearchUseCases,
    isTalkBackEnabledUseCase: IsTalkBackEnabledUseCase,
    private val drawerRouter: DrawerRouter,
) : AndroidViewModel(application) {

    /**
     * Stays null until observeSelectedSubService first runs; it is never cleared, so later calls
     * are ignored.
     */
    private var observeSelectedSubServiceJob: Job? = null

    val originDestinationSelection: Flow<SearchFieldAddressContent> =
        originDestinationUserSelectionRepository.originSelectionFlow.toSearchFieldAddressContentFlow()

    val originDest: Flow<SearchFieldAddressContent> =
        originDestinationUserSelectionRepository.destinationSelectionFlow.toSearchFieldAddressContentFlow()

    /**
     * True while any address field is focused, meaning the address type is non-null. The 10 ms
     * debounce lets quick changes settle, so focus moving from pickup through null to dropoff
     * within 10 ms emits only the final true.
     */
    val focusedField: Flow<Boolean> =
        focusedFieldFlowDataSource.addressType.debounce(10).map { it != null }

    val isTalkBackEnabled = isTalkBackEnabledUseCase.isTalkBackEnabled()

    /**
     * Undebounced focus source, read synchronously through value by activeAddressType.
     */
    private val focusedFieldState = focusedFieldFlowDataSource.addressType

    /**
     * Starts as null; it is internal, so the listener jobs and reset helpers built with this view
     * model can reach it.
     */
    internal val selectedSuggestionState = MutableStateFlow<SearchResultItemUiModel?>(null)

    /**
     * Emits Unit once for each booking state equal to the polygon blocker violation; every other
     * state is dropped before the map.
     */
    val showPolygonBlockerViolationError: Flow<Unit> =
        getReadyForBookingStateUseCase.getLocationState()
            .filter { it == ReadyForBookingState.AbortFlowViolatingPolygonBlockerLogic }
            .onEach {
                LOGGER.debug("showPolygonBlockerViolationError")
            }
            .map { }

    /**
     * Null means the home search drawer was not the shown screen when the state was last reported.
     * emitDrawerExpanded writes it and invalidateHomeSearchDraewrOnExpandCollapse reads it.
     */
    internal val drawerExpandedState = MutableStateFlow<Boolean?>(null)

    /**
     * Starts the legacy listeners for the life of the view model: marker selections and map moves
     * fill the address fields, and the reset, reset-to-initial and ride-ended signals reset the
     * drawer.
     */
    private val listenerJob = viewModelScope.launch {
        // Inside launch, this is the coroutine scope, so the outer view model is captured
        // explicitly for the jobs.
        val viewModel = this@InteractionsViewModel
        // Each listener runs in its own child coroutine, so one suspending loop cannot hold up the
        // others; all of them end when viewModelScope is cancelled.
        launch { MapMarkerJob(interactionsViewModelListenerContainer, viewModel).run() }
        launch { StateJob(interactionsViewModelListenerContainer, viewModel).run() }
        launch { ResetEventJob(interactionsViewModelListenerContainer, viewModel).run() }
        launch { ResetToInitialEventJob(interactionsViewModelListenerContainer, viewModel).run() }
        launch { ListenResetAddressFieldJob(interactionsViewModelListenerContainer).run() }
        launch { RideEndedJob(interactionsViewModelListenerContainer, viewModel).run() }
    }

    init {
        // Property initializers and init blocks run in declaration order, so drawerExpandedState,
        // declared above, already exists when the collector starts.
        invalidateHomeSearchDraewrOnExpandCollapse()
    }

    /**
     * Does not wait for the reset to finish. The default animates the map to the user location,
     * and the sub-service path passes false.
     */
    internal fun resetDrawer(
        shouldAnimateToUserLocation: Boolean = true
    ) {
        viewModelScope.launch {
            // The stored suggestion is handed over as the pickup fallback and receives the current
            // location found, so resetDataSourcesUseCase decides whether and when each one runs.
            resetDataSourcesUseCase(
                ResetDrawerSuggestionGetter(this@InteractionsViewModel),
                ResetDrawerSuggestionSetter(this@InteractionsViewModel),
                shouldAnimateToUserLocation
            )
        }
    }

    /**
     * Acts only when an origin selection exists and its resolution is outside the zone. A null
     * selection, a null resolution or an in-zone origin leaves everything unchanged.
     */
    internal fun clearOriginOOZ() {
        with(originDestinationUserSelectionRepository) {
            originSelection?.locationResolution?.takeIf { !it.isInZone }?.let {
                LOGGER.info("reset location on origin Ooz")
                clearAll()
                clearPickup()
                clearDropoff()
            }
        }
    }

    internal fun resetOriginToInitialLocation() {
        LOGGER.info("reset origin to initial location")
        with(originDestinationUserSelectionRepository) {
            // The origin falls back to the device's current location, resolved through the current
            // city's details, and the destination is cleared.
            val currentLocation = MapGeoUtils.resolveCurrentLocation(
                LocationProvider.getInstance(),
                CityManagerProvider.get().getCurrentCityInfo()
            )
            // Tags the new origin with the MapHomeScreen source and the CurrentLocation type, so
            // it is recorded as a current-location pick.
            setOriginLocation(
                origin = currentLocation,
                source = SearchSource.MapHomeScreen,
                locationType = LocationSource2.CurrentLocation
            )
            clearDestination()
        }
    }

    /**
     * Suspends while the suggestion is resolved. A null result saves nothing, and address types
     * other than PICKUP and DROPOFF are ignored.
     */
    internal suspend fun saveSelectedAddress(
        addressType: AddressType,
        suggestion: SearchResultItemUiModel,
        selectionOption: SearchSource,
    ) {
        val address = resolveSearchResultSuggestionToLocationUseCase.resolveAddress(suggestion)
        when (addressType) {
            AddressType.PICKUP -> address?.let {
                originDestinationUserSelectionRepository.setOriginLocation(
                    it.latLng,
                    selectionOption,
                    locationType = it.locationType,
                    address = it.address
                )
            }

            AddressType.DROPOFF -> address?.let {
                originDestinationUserSelectionRepository.setDestinationLocation(
                    destination = it.latLng,
                    source = selectionOption,
                    locationType = it.locationType,
                    address = it.address
                )
            }

            else -> Unit
        }
    }

    /**
     * A null suggestion takes the clear path and forwards shouldClear. Otherwise the legacy model
     * is passed, with the suggestion's list index as its position.
     */
    internal fun selectSuggestion(
        suggestion: SearchResultItemUiModel?,
        addressTypeIn: AddressType,
        shouldClear: Boolean = false
    ) {
        if (suggestion == null) legacyClearSelectedSuggestionUseCase.clearAddressInput(
            addressTypeIn,
            shouldClear
        ) else
            legacySetSelectedSuggestionUseCase.onSuggestionClick(
                suggestion = suggestion.odlStateMachineModel,
                addressType = addressTypeIn,
                position = suggestion.listIndex
            )
    }

    /**
     * Launched in viewModelScope, so callers need not be suspending and do not wait for the data
     * source update.
     */
    internal fun updateSelectionState(
        addressType: AddressType,
        suggestion: SearchResultItemUiModel?
    ) {
        viewModelScope.launch {
            selectedSuggestionFlowDataSource.updateSelection(suggestion, addressType)
        }
    }

    /**
     * For pickup with isOriginTypeIn true, the result is TypeIn. For dropoff with only
     * isOriginTypeIn true, the result is FromList, because each type checks its own flag. Any
     * other type gives FromList.
     */
    internal fun selectOption(
        pendingAddressType: AddressType,
        isOriginTypeIn: Boolean,
        isDestinationTypeIn: Boolean,
    ): SearchSource = when {
        pendingAddressType.isPickup() -> if (isOriginTypeIn) SearchSource.TypeIn else SearchSource.FromList
        pendingAddressType.isDropoff() -> if (isDestinationTypeIn) SearchSource.TypeIn else SearchSource.FromList
        else -> SearchSource.FromList
    }

    /**
     * With no focused field, a suggestion is applied to the dropoff.
     */
    internal val activeAddressType: AddressType
        get() = focusedFieldState.value ?: AddressType.DROPOFF

    /**
     * Re-read on every access, so each read reflects the data source's current selection.
     */
    val selectionStateFlow: StateFlow<SuggestionSelectionState>
        get() = selectedSuggestionFlowDataSource.selection

    /**
     * Rapid toggles within 500 ms collapse to the last value. Nulls are dropped after the distinct
     * check, so the sequence true, null, true passes both trues and resets twice. The drawer must
     * also still be showing when a value arrives.
     */
    private fun invalidateHomeSearchDraewrOnExpandCollapse() {
        viewModelScope.launch {
            drawerExpandedState.debounce(500).distinctUntilChanged()
                .filter { it != null && isHomeSearchDrawerShown() }
                .collect {
                    resetDrawer()
                }
        }
    }

    /**
     * Checks the router's current screen value without suspending.
     */
    internal fun isHomeSearchDrawerShown(): Boolean = drawerRouter.drawerScreenFlow.value is HomeSearchDrawerScreen

    fun openFavoritePicker(
        context: Context,
        suggestion: SearchResultItemUiModel,
        viewActionHandler: (viewAction: NamedPayload<Any>) -> Unit
    ) {
        legacySetFavoriteUseCase.openFavoritePicker(
            context = context,
            suggestion = suggestion.odlStateMachineModel,
            viewActionHandler = viewActionHandler
        )
    }

    fun onBackPressed() {
        // Logs both function names before resetting.
        LOGGER.debug(::resetDrawer.name + " called from " + ::onBackPressed.name)
        resetDrawer()
    }

    suspend fun emitDrawerExpanded(isDrawerExpanded: Boolean) {
        // Writes null when another drawer screen is shown. Because a MutableStateFlow keeps only
        // its latest value, emit here does not suspend and equal consecutive values are conflated.
        drawerExpandedState.emit(if (isHomeSearchDrawerShown()) isDrawerExpanded else null)
    }

    /**
     * Switches the legacy flow to set-on-map and records MapSearchScreen as the analytics
     * selection option.
     */
    fun onSearchClosed() {
        legacySetOnMapButtonClickedUseCase.setOnMap()
        riderAnalyticsPuDoMetadataRepository.selectionOption = SearchSource.MapSearchScreen
    }

    /**
     * Does nothing unless that address type has a selection. When it does, the map location is
     * cleared first, then the legacy input, then the stored selection.
     */
    fun clearAddress(addressType: AddressType, isAutoClearing: Boolean) {
        if (selectionStateFlow.value.hasSelectionFor(addressType)) {
            resetAddressOnMap(addressType)
            selectSuggestion(null, addressType, shouldClear = isAutoClearing)
            // The cleared selection is written for the addressType argument.
            updateSelectionState(addressType, null)
        }
    }

    /**
     * Returns the Job so callers can wait on it or cancel it. The legacy selection and state
     * updates run after the address is resolved, and they run even if resolution yields null.
     */
    fun onSuggestionSelected(
        suggestion: SearchResultItemUiModel,
        addressTypeOverride: AddressType? = null,
        originTypeIn: Boolean = false,
        destinationTypeIn: Boolean = false
    ): Job = viewModelScope.launch {

            // The target field is fixed before the suspending resolve call, and the later selection
            // update uses the same field even if focus moved in between.
            val pendingAddressType = addressTypeOverride ?: activeAddressType
            val selectionOption = selectOption(
                pendingAddressType,
                originTypeIn,
                destinationTypeIn
            )
            saveSelectedAddress(
                pendingAddressType,
                suggestion,
                selectionOption
            )
            selectSuggestion(
                suggestion = suggestion,
                addressTypeIn = pendingAddressType
            )
            updateSelectionState(
                addressType = pendingAddressType,
                suggestion = suggestion
            )
        }

    /**
     * Works from one snapshot taken before writing. For example, origin A and destination B become
     * pickup B and dropoff A in the selection state, and the legacy swap runs after both updates
     * are launched.
     */
    fun swapAddresses() {
        val currentState = selectionStateFlow.value
        val originSelection = currentState.originSelected
        val destinationSelection = currentState.destinationSelected
        updateSelectionState(AddressType.PICKUP, destinationSelection)
        updateSelectionState(AddressType.DROPOFF, originSelection)
        legacySwapUseCase.swapOriginAndDestination()
    }

    /**
     * Only the selection state is cleared; the origin on the map is kept.
     */
    fun clearPickup() {
        updateSelectionState(AddressType.PICKUP, null)
    }

    /**
     * Clears the dropoff selection state and also the destination on the map.
     */
    fun clearDropoff() {
        updateSelectionState(AddressType.DROPOFF, null)
        resetAddressOnMap(AddressType.DROPOFF)
    }

    /**
     * Address types other than PICKUP and DROPOFF are ignored.
     */
    private fun resetAddressOnMap(addressType: AddressType) {
        when (addressType) {
            AddressType.PICKUP -> originDestinationUserSelectionRepository.clearOrigin()
            AddressType.DROPOFF -> originDestinationUserSelectionRepository.clearDestination()
            else -> Unit
        }
    }

    /**
     *======================================================================================================================
     *==================Sub Services Logic Below============================================================================
     */

    // Only the first call starts observing the flow.
    fun observeSelectedSubService(selectedSubServiceFlow: Flow<SubServiceModel?>) {
        // Each distinct sub-service value, including the first one collected, resets the drawer
        // without animating to the user location.
        if (observeSelectedSubServiceJob == null) observeSelectedSubServiceJob = viewModelScope.launch {
            selectedSubServiceFlow.distinctUntilChanged().collect {
                resetDrawer(shouldAnimateToUserLocation = false)
            }
        }
    }

    companion object {
        /**
         * Internal, so the listener jobs can log through the same logger.
         */
        internal val LOGGER = ViaLogger.getLogger(InteractionsViewModel::class.java)
    }
}
