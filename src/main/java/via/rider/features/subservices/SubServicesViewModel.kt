/*
 * Backs the sub-service picker. The selected and available sub-services come from the repository
 * as eagerly started StateFlows. The drawer state splits the available sub-services by whether the
 * user's location falls inside their polygons. A selection is written to the repository at once.
 * City configurations are then synced in viewModelScope: on success the change is broadcast,
 * location selections are cleared and the map zooms; on failure the previous selection is restored
 * and the error is emitted. The selector padding drops to 0 while that sync runs and is restored
 * afterwards.
 */
package via.rider.features.subservices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.eventbus.EventPublisher
import via.rider.features.booking_flow.usecases.ResetBookingFlowSelectionsOnSubserviceChangeUseCase
import via.rider.features.city.CityManager
import via.rider.features.city.usecase.UpdateCityUseCase
import via.rider.features.common.use_case.IsTalkBackEnabledUseCase
import via.rider.features.service_area.repo.polygons.PolygonsStateHolder
import via.rider.features.service_area.viewmodel.PolygonsViewModelState
import via.rider.features.subservices.analytics.ServicePickerIconTap
import via.rider.features.subservices.analytics.ServicesListImpression
import via.rider.features.subservices.analytics.ServicesListSelectedTap
import via.rider.features.subservices.analytics.SubServiceListDrawerClose
import via.rider.features.subservices.analytics.SubServiceSwitchResult
import via.rider.features.subservices.events.SubServiceEvents
import via.rider.features.subservices.models.SubServiceModel
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.features.subservices.usecase.ServiceAreaZoomUseCase
import via.rider.features.subservices.usecase.findSubServicesForLocations
import via.rider.frontend.entity.location.toViaLatLng
import via.rider.infra.logging.ViaLogger
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint
import via.rider.util.ViaLocationProvider2
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager

/**
 * The use case passed in at construction is only run once, from init, so it is not kept as a
 * field.
 */
class SubServicesViewModel(
    viaLocationProvider: ViaLocationProvider2,
    private val busProvider: EventPublisher,
    private val cityRepository: CityManager,
    private val credentialsRepository: CredentialsRepository,
    internal val riderAnalyticsTracker: ConsentFilteredAnalyticsTracker,
    private val polygonsDelegate: PolygonsViewModelState,
    private val subServicesRepo: SubServiceRepository,
    private val updateCityUseCase: UpdateCityUseCase,
    private val localAutoSelectorPolygonsRepository: PolygonsStateHolder,
    resetBookingFlowSelectionsOnSubserviceChangeUseCase: ResetBookingFlowSelectionsOnSubserviceChangeUseCase,
    private val originDestinationUserSelectionRepository: UserLocationSelectionManager,
    private val isTalkBackEnabledUseCase: IsTalkBackEnabledUseCase
) : ViewModel() {

    /**
     * Optional zoom callback, replaceable at any time; it is only invoked after a successful
     * configuration sync, through getSubServiceChangeListener().
     */
    private var listener: ServiceAreaZoomUseCase? = null

    private val logger = ViaLogger.getLogger(SubServicesViewModel::class.java)

    companion object {
        private const val DEFAULT_PADDING = 8
    }

    /**
     * Raised and then lowered by previewSelectedSubServiceLabel; it also drives the expanded state
     * of the button.
     */
    private val isSubServiceLabelVisible = MutableStateFlow(false)
    /**
     * Eagerly started, so selectSubService can read .value synchronously; the value stays null
     * until the repository emits.
     */
    private val selectedSubService: StateFlow<SubServiceModel?> = subServicesRepo.getSelectedSubServiceFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * Mirrors isSubServiceLabelVisible, but only after both the in-zone status and a non-null
     * selection have emitted at least once; until then it stays false. Each change to either
     * source restarts the inner subscription, which immediately re-reads the current label flag.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val isSubServiceButtonExpanded: StateFlow<Boolean> = combine(
        polygonsDelegate
            .uiModelState
            .map { it?.inZoneStatus }
            .distinctUntilChanged(),
        selectedSubService.filterNotNull(),
        ::Pair
    ).flatMapLatest {
        isSubServiceLabelVisible
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )

    internal val isSubServiceSelectorEnabled = MutableStateFlow(true)

    internal val subServiceSelectorPadding = MutableStateFlow(value = DEFAULT_PADDING)

    /**
     * It has no replay or buffer, so an error emitted while nothing collects is dropped.
     */
    internal val errorEvents = MutableSharedFlow<Throwable>()

    /**
     * This is null until the repository's first emission, which callers treat the same as an empty
     * list.
     */
    private val subServicesFlow = subServicesRepo.getAvailableSubServicesFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * The configuration flag is re-read on every list emission; a null or empty list, or a missing
     * or false flag, gives false.
     */
    internal val hasSubServicesFlow: Flow<Boolean> = subServicesFlow.map {
        readShowSubServiceSelector() && !it.isNullOrEmpty()
    }

    /**
     * Only computed while collected. It recomputes on every location or list change, using the
     * polygon cache as it is at that moment.
     */
    internal val subServicesDrawerStateFlow: StateFlow<SubServicesDrawerState?> =
        combine(
            viaLocationProvider.locationFlow,
            subServicesFlow
        ) { userLocation, subServices ->
            logger.debug("subServicesDrawerStateFlow: userLocation=$userLocation, subServices=$subServices")
            // With no cached response every sub-service lands in the out-of-zone group.
            val polygons = localAutoSelectorPolygonsRepository.getCachedResponse()?.polygonList ?: emptyList()
            // A null location yields no in-zone ids.
            val inZoneSubServicesIds: Collection<String> = userLocation?.toViaLatLng()?.let {
                findSubServicesForLocations(polygons, it)
            } ?: emptyList<String>()
            // Keyed by model, so equal models collapse into one entry. Example: with [A, B] and
            // in-zone ids {A.id}, inZone is [A] and outOfZone is [B].
            val inZoneBySubService = subServices?.associateWith {
                inZoneSubServicesIds.contains(it.id)
            } ?: emptyMap()
            val inZone = inZoneBySubService.filter { it.value }.keys.toList()
            val outOfZone = inZoneBySubService.filterNot { it.value }.keys.toList()
            logger.debug("subServicesDrawerStateFlow: inZoneSubServices=$inZone, outOfZoneSubServices=$outOfZone")
            // Section titles appear only when both groups are non-empty; [A] and [] gives both
            // titles as null.
            val needToSplitByInZone = inZone.isNotEmpty() && outOfZone.isNotEmpty()
            SubServicesDrawerState(
                inZoneTitleResId = if (needToSplitByInZone) {
                    R.string.subserviceSelectorInZoneSectionTitle
                } else {
                    null
                },
                outOfZoneTitleResId = if (needToSplitByInZone) {
                    R.string.subserviceSelectorOutOfZoneSectionTitle
                } else {
                    null
                },
                inZoneSubServices = inZone,
                outOfZoneSubServices = outOfZone
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    init {
        // It receives viewModelScope, so whatever it launches is cancelled with this ViewModel.
        resetBookingFlowSelectionsOnSubserviceChangeUseCase(viewModelScope)
    }

    /**
     * A null configuration value counts as hidden.
     */
    private fun readShowSubServiceSelector() = run {
        LocalRiderConfigurationRepositoryEntrypoint.get().getShowSubServiceSelector()
            ?: false
    }

    private fun trackSubServiceSwitch(currentSubService: SubServiceModel?, newSubService: SubServiceModel) {
        val event = SubServiceSwitchResult(
            riderId = credentialsRepository.getRiderId(),
            activeServiceCount = subServicesFlow.value?.size ?: 0,
            currentSubServiceName = currentSubService?.title,
            newSubServiceName = newSubService.title
        )
        riderAnalyticsTracker.trackAnalyticsLog(event)
    }

    /**
     * Shows the label for 3000 ms. Each call launches its own job, and cancelling the returned job
     * during the delay leaves the flag true.
     */
    fun previewSelectedSubServiceLabel(): Job = viewModelScope.launch {
        isSubServiceLabelVisible.emit(true)
        delay(3000)
        isSubServiceLabelVisible.emit(false)
    }

    fun setSubServiceChangeListener(listener: ServiceAreaZoomUseCase?) {
        this.listener = listener
    }

    fun getSubServiceSelectorPadding(): StateFlow<Int> = subServiceSelectorPadding

    fun getSelectedSubServiceFlow(): StateFlow<SubServiceModel?> = selectedSubService

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    fun getErrorEvents(): SharedFlow<Throwable> = errorEvents.asSharedFlow()

    fun getHasSubServicesFlow(): Flow<Boolean> = hasSubServicesFlow

    fun getSubServicesDrawerStateFlow(): StateFlow<SubServicesDrawerState?> = subServicesDrawerStateFlow

    fun getSubServiceChangeListener(): ServiceAreaZoomUseCase? = listener

    /**
     * Holds the same value as the label flag once the gating sources have emitted.
     */
    val subServiceButtonExpandedFlow: StateFlow<Boolean>
        get() = isSubServiceButtonExpanded

    fun getSubServiceLabelVisibleFlow(): StateFlow<Boolean> = isSubServiceLabelVisible

    fun isTalkBackEnabled(): Boolean = isTalkBackEnabledUseCase.isTalkBackEnabled()

    fun trackSubServiceListDrawerClose(trigger: SubServiceListDrawerClose.Trigger) {
        // The selection may still be null here if the repository has not emitted.
        riderAnalyticsTracker.trackAnalyticsLog(SubServiceListDrawerClose(selectedSubService.value, trigger))
    }

    /**
     * The selection is written first, then the configuration sync runs. Every outcome of the sync
     * except a missing city resets the padding.
     */
    fun selectSubService(selectedSubService: SubServiceModel, isSelectionInZone: Boolean) {
        val currentSubService = this.selectedSubService.value
        // Logged before the duplicate check, so re-taps on the current sub-service are tracked
        // too.
        riderAnalyticsTracker.trackAnalyticsLog(
            ServicesListSelectedTap(currentSubService, selectedSubService, isSelectionInZone)
        )
        // Compared by id; with no current selection the method always proceeds.
        if (selectedSubService.id == currentSubService?.id) {
            logger.debug("setSelectedService: model with id ${selectedSubService.id} is already selected")
            return
        }
        logger.info("User selected subService: ${selectedSubService.title} (id: ${selectedSubService.id})")
        // False when nothing was selected before, so the first selection posts no
        // SubServiceEvents. Otherwise the ids already differ, so this is true.
        val isSubServiceChanged = currentSubService?.let { selectedSubService != it } ?: false
        // Captured before the repository write so the failure branch can restore it.
        val selectedSubServiceIdBeforeChange = this.selectedSubService.value?.id
        subServicesRepo.selectSubService(selectedSubService.id)
        // Zero padding while the sync is in flight; it is set back to DEFAULT_PADDING after either
        // result branch.
        subServiceSelectorPadding.value = 0
        viewModelScope.launch {
            val city = cityRepository.getCurrentCityInfo()
            // The early return skips the padding reset at the end of this coroutine.
            if (city == null) {
                logger.warning("City is null, cannot update city")
                return@launch
            }
            // This runs after selectSubService has returned, so the repository already holds the
            // new selection while the sync is pending.
            val result = updateCityUseCase.syncConfigurationsForCity(city, isAuthorizationFlow = false)
            result.onSuccess {
                logger.info("City configurations updated successfully after subservice change")
                if (isSubServiceChanged) {
                    // Only posted when an earlier sub-service existed.
                    busProvider.post(SubServiceEvents())
                }
                // Origin and destination choices are cleared only after a successful sync.
                originDestinationUserSelectionRepository.clearAll()
                trackSubServiceSwitch(
                    currentSubService = currentSubService,
                    newSubService = selectedSubService
                )
                // Uses whichever listener is registered when the sync finishes.
                getSubServiceChangeListener()?.zoomToSubServicePolygons()
            }
            result.onFailure { error ->
                logger.warning("Failed to update city configurations after subservice change", error)

                // Revert to previous subservice selection in case of error.
                selectedSubServiceIdBeforeChange?.let { subServicesRepo.selectSubService(it) }
                // With no active collector this error is dropped.
                errorEvents.emit(error)
            }
            // Reached after both the success and failure branches.
            subServiceSelectorPadding.value = DEFAULT_PADDING
        }
    }

    /**
     * Logs the drawer contents together with whether the drawer can be dismissed.
     */
    fun trackSubServiceDrawerState(subServicesDrawerState: SubServicesDrawerState, isDrawerCancelable: Boolean) {
        riderAnalyticsTracker.trackAnalyticsLog(ServicesListImpression(subServicesDrawerState, isDrawerCancelable))
    }

    fun trackSubServiceExpanded(selectedSubService: SubServiceModel, isExpanded: Boolean) {
        riderAnalyticsTracker.trackAnalyticsLog(
            ServicePickerIconTap(
                selectedSubService = selectedSubService,
                isCurrentlyExpanded = isExpanded
            ))
    }

}
