/*
 * Holds the state behind a multi-leg trip-details screen: loads a proposal's route through a use
 * case, maps ride details into a TripRouteUIModel, and publishes the result in tripDetailsState as
 * Loading, Success or Error. Two collectors started at construction follow the heartbeat state
 * flow. The heartbeat is also combined with map elements, built from the trip flow and van route
 * elements, to drive zoom actions in zoomState. startPollingData hands repeated leg reloads to a
 * polling timer and keeps the latest job so resetScreen can stop both. Cancellation, ticket
 * purchase and external-app buttons reach the UI as dialogs, LiveData dialog events or navigation
 * events.
 */
package via.rider.activities.multileg

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import via.rider.activities.ViaRiderBaseActivity
import via.rider.activities.multileg.usecase.CleanUpAfterBoardingUseCase
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromLegacyMultiLegApi
import via.rider.activities.multileg.usecase.GetTripRouteDetailsFromMultiLegApi
import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.analytics.AnalyticsLogFactory
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.logs.cancellation.CancelRideAnalyticsLog
import via.rider.analytics.logs.cancellation.CancelRideEntryPoint
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.cancellation.ImLateOptionsImpression
import via.rider.analytics.logs.cancellation.OnCancelRideConfirmationShown
import via.rider.analytics.logs.tickets.BuyTicketClickAnalyticsEvent
import via.rider.analytics.logs.trip.TripItineraryScreenImpressionAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PublicTransportBuyTicketAnalyticsLog
import via.rider.analytics.logs.trip.publictransport.PublicTransportRouteImpressionAnalyticsLog
import via.rider.features.alternative_lines.analytics.MoreDeparturesClick
import via.rider.features.alternative_lines.analytics.MoreDeparturesScrollDownClick
import via.rider.features.cancellation.CancelReasonType
import via.rider.features.cancellation.CancellationReasonModel
import via.rider.features.cancellation.ui.CancelRideDialog
import via.rider.features.cancellation.ui.CancellationReasonSelectionDialog
import via.rider.features.city.CityManagerProvider
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.dialog.DialogManager
import via.rider.features.dialogs.DialogState
import via.rider.features.dialogs.ErrorDialog
import via.rider.features.feedback.RideFeedbackEligibility
import via.rider.features.heartbeat.FastHeartbeatUntilRideStatusChangeUseCase
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.HeartBeatSender
import via.rider.features.heartbeat.model.HeartbeatInfo
import via.rider.features.im_late.mapper.BookedProposalMapper
import via.rider.features.im_late.models.ImLateDataModel
import via.rider.features.map.MapElementsModels
import via.rider.features.navigation.ExternalAppsNavItem
import via.rider.features.navigation.NavItem
import via.rider.features.navigation.RemoteTicketsNavItem
import via.rider.features.proposal.usecase.ProposalMultiLegFinisher
import via.rider.features.trip_details.mapper.VehicleLiveDataMapper
import via.rider.features.trip_details.mapper.TripRouteMapper
import via.rider.features.trip_details.mapper.TripRouteMarkerMapper
import via.rider.features.trip_details.model.TripDetailsButtonUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.endsWithFinishedVia
import via.rider.features.trip_details.model.startsWithVia
import via.rider.features.trip_details.usecase.MapResetUseCase
import via.rider.features.trip_details.usecase.zoom_handling.TripDetailsHandleZoomUseCase
import via.rider.features.trip_details.usecase.zoom_handling.ZoomOnFirstStopAndLocation
import via.rider.features.van_route.VanRouteRepository
import via.rider.features.web_verification.repository.WebVerificationLoader
import via.rider.features.web_verification.repository.WebVerificationRepositoryFactory
import via.rider.features.zoom_button.model.InRideZoomButtonModel
import via.rider.features.zoom_button.model.ZoomButtonAction
import via.rider.features.zoom_button.model.ZoomButtonModel
import via.rider.features.zoom_button.model.ZoomState
import via.rider.features.zoom_button.model.type.InRideZoomType
import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase
import via.rider.frontend.entity.directions.AlternativeLine
import via.rider.frontend.entity.directions.MultiLeg
import via.rider.frontend.entity.intermodal.InterModalData
import via.rider.frontend.entity.ride.RideDetails
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.RideSupplier
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.response.CancelPrescheduledRecurringSeriesRideResponse
import via.rider.frontend.response.GetCancellationDetailsResponse
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.LocaleUtils
import via.rider.interfaces.TouchListener
import via.rider.managers.PlusOneManager
import via.rider.model.multileg.EtaMarkerData
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.util.DeviceInfo
import via.rider.viewmodel.MapViewModelApi

/**
 * Implements MapViewModelApi for map state, zoom state and zoom events, and TouchListener so that
 * map touches can stop automatic zoom. Ride status and state flows are read from
 * heartbeatInfoRepository, which is typed HeartBeatManager. heartBeatManager, typed
 * HeartBeatSender, is used only by isBoarded.
 */
class TripDetailsViewModel(
    application: Application,
    private val analyticsLogFactory: AnalyticsLogFactory,
    internal val heartbeatInfoRepository: HeartBeatManager,
    internal val heartBeatManager: HeartBeatSender,
    private val multilegUseCase: GetTripRouteDetailsFromMultiLegApi,
    internal val legacyMultilegUseCase: GetTripRouteDetailsFromLegacyMultiLegApi,
    internal val tripRouteMapper: TripRouteMapper,
    internal val multiLegRepository: MultiLegRepository,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val rideScheduleRepository: RideScheduleRepository,
    internal val imLateDataObjectMapper: BookedProposalMapper,
    internal val tripDetailsMapElementsMapper: TripRouteMarkerMapper,
    private val feedbackRepository: RideFeedbackEligibility,
    private val handleZoom: TripDetailsHandleZoomUseCase,
    private val zoomOnFirstStopAndLocation: ZoomOnFirstStopAndLocation,
    internal val vanRouteRepository: VanRouteRepository,
    internal val concessionPlusOneResponseManager: PlusOneManager,
    internal val dialogManager: DialogManager,
    private val isCancellationReasonsEnableUseCase: CancelReasonsEnabledUseCase,
    internal val resetScreenStateAfterClosingUseCase: CleanUpAfterBoardingUseCase,
    internal val fastHeartbeatUntilRideStatusChangeUseCase: FastHeartbeatUntilRideStatusChangeUseCase,
    internal val credentialsRepository: CredentialsRepository,
    private val analyticsTracker: ConsentFilteredAnalyticsTracker,
) : AndroidViewModel(application), MapViewModelApi, TouchListener {

    // Makes logItineraryImpression send its two logs once. Only resetScreen sets it back to false.
    private var impressionLogged = false
    private var screenReset = false
    // Set from outside through setAnalyticsData. While it is null, alternative-line logs are
    // skipped and ticket purchase runs with null request and proposal ids.
    private var analyticsData: AnalyticsDataForMultileg? = null
    private var zoomEvents: Flow<ZoomState>? = null
    internal var rideStatus: RideStatus? = null
    // Held weakly so that the ViewModel, which outlives its activities, does not keep a finished
    // activity alive. Set in cancelSingleRide.
    internal var activityReference: WeakReference<FragmentActivity>? = null
    // Held only while the reason picker exists; its dismiss callback sets it back to null.
    internal var cancelReasonDialog: CancellationReasonSelectionDialog? = null
    // Held only while the confirmation dialog exists; onDismissed sets it back to null.
    internal var cancellationDialog: CancelRideDialog? = null
    // Each polling tick overwrites this field, so cancelPolling can cancel only the most recently
    // launched load.
    internal var pollingJob: Job? = null
    // Passed to the clean-up use case by resetScreenAfterClosing. It can still be null there if
    // setTripDetailsUseCase was never called.
    private var tripDetailsUseCase: MapResetUseCase? = null

    // Created on first access through the lazy closure. onLegSelected fills it with vehicle marker
    // data and resetScreen clears it to null.
    private val publicTransportEtaData: MutableLiveData<EtaMarkerData?> by lazy(
        TripDetailsViewModelPublicTransportEtaDataClosure2
    )

    // onZoomChanged keeps it up to date with whether the map is zoomed in far enough to show the
    // ETA bubble.
    internal val showEtaBubble: MutableLiveData<Boolean> by lazy(TripDetailsViewModelShowEtaBubbleClosure2)

    private val pollingTimer = MultiLegPollingTimer()

    // Built once from the application context. Only requestWebVerification uses it.
    private val webVerificationRepository: WebVerificationLoader =
        WebVerificationRepositoryFactory.create(application)

    // Starts in Loading. As a StateFlow it drops an emission equal to the current value, so
    // collectors see only changes.
    internal val tripDetailsState =
        MutableStateFlow<UiResult<TripRouteUIModel>>(UiResult.Loading())

    // Starts as ZoomUnchanged. handleBoardedHeartbeat reads that value as "no zoom applied yet"
    // and then zooms to the van.
    internal val zoomState = MutableStateFlow<ZoomButtonAction>(ZoomButtonAction.ZoomUnchanged)

    // Read-only view of zoomState, returned by getZoomState so that callers cannot emit into it.
    private val zoomStateFlow: StateFlow<ZoomButtonAction> = zoomState

    // Declared after tripDetailsState because property initializers run in order and
    // getTripDetailsFlow() returns that field. stateIn uses WhileSubscribed with a null start, so
    // observeMapState().value stays null until something collects and both sources have emitted.
    // It is null again after the last collector leaves.
    private val mapElements: StateFlow<MapElementsModels?> = TripDetailsViewModelSpecialInlinedMapClosure2(
        combine(
            TripDetailsViewModelSpecialInlinedMapClosure(getTripDetailsFlow(), this),
            vanRouteRepository.getMapElements(),
            TripDetailsViewModelMapElementsClosure3
        )
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    // Combines each heartbeat state with the latest map elements. It depends on mapElements, which
    // is declared above it. distinctUntilChanged stops repeated equal booleans from reaching
    // collectors.
    private val acceptedZoomFlow: Flow<Boolean> = TripDetailsViewModelSpecialInlinedMapClosure3(
        combine(
            heartbeatInfoRepository.stateFlow,
            observeMapState(),
            TripDetailsViewModelAcceptedZoomFlowClosure2
        )
    ).distinctUntilChanged()

    // Built with an explicit null, so a new observer receives null first and must handle it. The
    // same applies to dialogEvents below.
    private val navigationEvents = MutableLiveData<NavItem>(null)
    private val dialogEvents = MutableLiveData<DialogState>(null)
    // Set to true by the load callback that is passed only for ACCEPTED rides. Set back to false
    // by hideProgress.
    internal val progressState = MutableStateFlow(false)
    internal val imLateState = MutableStateFlow<ImLateDataModel?>(null)
    internal val busyState = MutableStateFlow(false)

    internal val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(application)

    // Runs after every property initializer above, so the heartbeat collectors can already use
    // tripDetailsState, mapElements and zoomState.
    init {
        registerHeartbeatListener()
        registerStateLogging()
    }

    // Used when a ride becomes ACCEPTED so that the screen shows loading until new data arrives.
    private fun resetTripDetailsState() {
        tripDetailsState.value = UiResult.Loading()
    }

    // Logs the cancel analytics event and posts the confirmation event. It then builds the
    // confirmation dialog and queues it with the dialog manager. The primary button runs
    // CancelRideAction with the chosen reason model, which may be null. When data is null, the fee
    // and its explanation are null everywhere in this method.
    internal fun showCancellationDialog(
        activity: FragmentActivity,
        rideId: Long,
        data: GetCancellationDetailsResponse?,
        cancellationSource: CancellationSource,
        cancellationReasonModel: CancellationReasonModel?
    ) {
        CancelRideAnalyticsLog(
            CancelRideEntryPoint,
            rideId.toString(),
            heartbeatInfoRepository.rideStatus,
            CancelRideAnalyticsLog.RideWindowStart.Future,
            PlusOneManager.isPlusOneSelected(),
            PlusOneManager.isConcessionSelected(),
            data?.cancellation?.cancellationFee,
            data?.cancellation?.feeExplanation
        ).track()

        ViaRiderApplication.getInstance().eventBus.post(
            OnCancelRideConfirmationShown(
                data?.cancellation?.cancellationFee,
                data?.cancellation?.feeExplanation,
                cancellationSource
            )
        )
        val cancellationFee = data?.cancellation?.cancellationFee
        // The fee explanation is shown as the dialog title when present
        val dialogTitle = data?.cancellation?.feeExplanation?.takeIf {
            // An empty explanation counts as missing. A feeExplanation of "" falls back to the
            // default title string, and so does a null one.
            it.isNotEmpty()
        } ?: ViaRiderApplication.getInstance().getString(R.string.cancel_ride_dialog_title)
        cancellationDialog = CancelRideDialog(
            context = activity,
            title = dialogTitle,
            cancellationFee = cancellationFee,
            onPrimaryButtonClick = CancelRideAction(
                cancellationSource,
                rideId,
                this,
                cancellationReasonModel,
                activity
            ),
            onSecondaryButtonClick = TripDetailsViewModelCancelSingleRideClosure2,
            onDismissed = { cancellationDialog = null }
        )
        // Reads the field right after it is assigned. onDismissed clears it later, once the dialog
        // is closed.
        dialogManager.enqueueDialog(cancellationDialog!!)
    }

    private fun closeDrawer() {
        drawerRouter.hideDrawer()
    }

    // Fetches a web verification for the app's current locale. The response and error callbacks
    // feed onWebVerificationResponse and onTicketError with this instance and the purchase
    // context.
    private fun requestTicketPurchase(requestId: String?, proposalUuid: String?, scheduledForNow: Boolean) {
        val locale = LocaleUtils.getLocale(getApplication<Application>())
        val thisModel = this
        requestWebVerification(
            locale,
            proposalUuid,
            { response -> onWebVerificationResponse(thisModel, requestId, proposalUuid, scheduledForNow, response) },
            { error -> onTicketError(thisModel, error) }
        )
    }

    // A null response, or one with an empty or null url, produces a generic ErrorDialog with no
    // APIError. Any other response becomes a RemoteTicketsNavItem navigation event carrying the
    // request id, the proposal uuid and scheduledForNow.
    private fun onWebVerificationResponse(
        thisModel: TripDetailsViewModel,
        requestId: String?,
        proposalUuid: String?,
        scheduledForNow: Boolean,
        webVerificationResponse: WebVerificationResponse?
    ) {
        if (webVerificationResponse == null ||
            TextUtils.isEmpty(webVerificationResponse.url)
        ) {
            thisModel.dialogEvents.value = ErrorDialog(null)
        } else {
            thisModel.navigationEvents.value = RemoteTicketsNavItem(
                webVerificationResponse,
                AccessFromScreenEnum.Booking,
                requestId,
                proposalUuid.toString(),
                proposalUuid,
                scheduledForNow = scheduledForNow
            )
        }
    }

    // Logs through MultiLegDetailsView's logger, then shows an error dialog carrying the APIError,
    // which may be null.
    private fun onTicketError(thisModel: TripDetailsViewModel, error: APIError?) {
        MultiLegDetailsView.logger.warning("startTicketsActivity.onError - $error")
        thisModel.dialogEvents.value = ErrorDialog(error)
    }

    // Stops polling, clears the vehicle ETA marker and re-arms the impression flag, so the next
    // screen shown logs its itinerary impression again.
    fun resetScreen() {
        cancelPolling()
        getEtaDataLiveData().value = null
        impressionLogged = false
        screenReset = false
    }

    // Runs the after-boarding clean-up in viewModelScope with the current MapResetUseCase, which
    // may be null.
    fun resetScreenAfterClosing() {
        viewModelScope.launch {
            resetScreenStateAfterClosingUseCase.resetAfterBoarding(getTripDetailsUseCase())
        }
    }

    // Both calls are needed: cancelling the job stops a load already in flight, and cancelling the
    // timer stops future ticks from starting new loads.
    private fun cancelPolling() {
        pollingJob?.cancel()
        pollingTimer.cancelTimer()
    }

    // Maps the boarded ride straight into a Success state. If mapping throws, the exception is
    // logged and Error replaces whatever was shown.
    internal fun updateBoarded(rideDetails: RideDetails): Job = viewModelScope.launch {
        try {
            tripDetailsState.emit(
                UiResult.Success(
                    tripRouteMapper.mapBoardedRide(
                        rideDetails
                    )
                )
            )
        } catch (e: Exception) {
            ExceptionHandlerWrapper.getInstance().logException(e)
            tripDetailsState.emit(UiResult.Error(e))
        }
    }

    // Does nothing unless a Success is currently shown. Otherwise it marks every Via leg and the
    // whole trip FINISHED and leaves other legs as they are; for example, legs [walk, via, bus]
    // change only at the via leg.
    internal fun updateFinished(): Job = viewModelScope.launch {
        (getTripDetailsFlow().value as? UiResult.Success)?.data?.let { t ->
            tripDetailsState.emit(
                UiResult.Success(
                    t.copy(
                        legs = t.legs.map { leg ->
                            if (leg is TripRouteViaLegUIModel) {
                                leg.copy(rideState = RideStatus.FINISHED)
                            } else {
                                leg
                            }
                        },
                        rideStatus = RideStatus.FINISHED
                    )
                )
            )
        }
    }

    /**
     * Replaces the pickup time of the first Via leg with the live pickup ETA of the current ride.
     */
    internal fun List<MultiLeg>.updateLegEtaTimes(currentRideDetails: RideDetails): List<MultiLeg> {
        // Works on a mutable copy, so the receiver list is left unchanged.
        val legs = this.toMutableList()
        // The leg type is lowercased before it is compared. Precondition: the list holds a Via
        // leg; with none, index is -1 and legs[-1] throws IndexOutOfBoundsException.
        val index = legs.indexOfFirst {
            it.type?.lowercase() == MultiLegType.VIA.type
        }
        val leg = legs[index]
        val pickupTime = leg.pickupTime
        val etaTime = currentRideDetails.rideInfo.pickup?.etaTime
        // Keeps the stored pickup time when the ride has no ETA, and stays null when the leg had
        // no pickup time. The ETA is converted through Double to Long, so any fractional part is
        // dropped.
        val zone = if (etaTime != null) {
            pickupTime?.copy(etaTime.toDouble().toLong()) ?: pickupTime
        } else {
            pickupTime
        }
        legs[index] = leg.copy(pickupTime = zone)
        return legs
    }

    // Only Via legs are rebuilt by the mapper with the new status and supplier. The trip-level
    // status comes from currentRideDetails, not from newStatus. A null rideId keeps the existing
    // id, so for example a ride id of null over a model id of 42 leaves 42.
    private fun TripRouteUIModel.applyRideStatusToLegs(
        currentRideDetails: RideDetails,
        newStatus: RideStatus,
        rideSupplier: RideSupplier?
    ) = this.copy(
        legs = this.legs.map { leg ->
            if (leg is TripRouteViaLegUIModel) {
                tripRouteMapper.updateViaLeg(leg, currentRideDetails, newStatus, rideSupplier)
            } else {
                leg
            }
        },
        rideStatus = currentRideDetails.rideStatus,
        rideId = currentRideDetails.rideId ?: this.rideId
    )

    // A no-op unless trip details are in Success and map elements have been produced. A null
    // result from the zoom use case leaves zoomState unchanged.
    internal fun updateZoomFromState() {
        (getTripDetailsFlow().value as? UiResult.Success)?.data?.let { currentTripDetailsModel ->
            val map = observeMapState().value ?: return
            zoomOnFirstStopAndLocation.invoke(currentTripDetailsModel, map)?.let {
                zoomState.tryEmit(it)
            }
        }
    }

    // Loads the legs for proposalId and applies the live ride status to them. A failure shows
    // Error only if the screen is still loading.
    internal suspend fun loadLegs(
        proposalId: String,
        currentRideDetails: RideDetails,
        rideStatus: RideStatus,
        rideSupplier: RideSupplier?,
        shouldShowViaLegArc: Boolean
    ) {
        // When the same proposal is already shown, its data stays visible during the reload
        // instead of flashing a loading state.
        val currentState = tripDetailsState.value
        // A different proposal is shown, so go back to loading first
        if (currentState is UiResult.Success && currentState.data.proposalUuid != proposalId) {
            tripDetailsState.emit(UiResult.Loading())
        }

        try {
            // Live ETA is not requested here. The callback receives the raw proposal response
            // together with the ride details and the arc flag.
            val tripRouteUIModel = loadLegsForIntermodalRide(
                rideStatus = rideStatus,
                requestLiveEta = false,
                callback = TripDetailsViewModelLoadLegsTripRouteUIModelClosure(
                    this,
                    currentRideDetails,
                    shouldShowViaLegArc
                ),
                proposalId = proposalId
            )
            tripRouteUIModel.applyRideStatusToLegs(
                currentRideDetails = currentRideDetails,
                newStatus = rideStatus,
                rideSupplier = rideSupplier
            ).also { model ->
                if (heartbeatInfoRepository.state.interModalData != null) {
                    multiLegRepository.setLegFlags(
                        model.legs.startsWithVia(),
                        model.legs.endsWithFinishedVia()
                    )
                }
                tripDetailsState.emit(UiResult.Success(model))
            }
        } catch (e: Exception) {
            ExceptionHandlerWrapper.getInstance().logException(e)
            // An error replaces only a loading state. If Success is already shown, that data is
            // kept and the exception is only logged.
            if (tripDetailsState.value is UiResult.Loading) {
                tripDetailsState.emit(UiResult.Error(e))
            }
        }
    }

    // ACCEPTED resets the screen to loading and closes the drawer. BOARDED reports the in-ride
    // impression and closes the drawer. Any other status, including null, changes nothing.
    internal fun applyRideStatusChange(rideStatus: RideStatus?) {
        when (rideStatus) {
            RideStatus.ACCEPTED -> {
                resetTripDetailsState()
                closeDrawer()
            }

            RideStatus.BOARDED -> {
                reportInRideImpression()
                closeDrawer()
            }

            else -> {
            }
        }
    }

    // Builds the use case parameters. The progress callback that turns progressState on is passed
    // only for ACCEPTED rides; every other status passes null, so no progress is shown.
    private suspend fun loadLegsForIntermodalRide(
        rideStatus: RideStatus?,
        requestLiveEta: Boolean,
        callback: (MultilegProposalResponse) -> Unit,
        proposalId: String
    ): TripRouteUIModel {
        val executeParameters = GetTripRouteDetailsFromMultiLegApi.ExecuteParameters(
            getApplication(),
            proposalId,
            null,
            rideStatus,
            requestLiveEta,
            if (rideStatus == RideStatus.ACCEPTED) {
                {
                    progressState.value = true
                }
            } else {
                null
            },
            callback
        )
        return multilegUseCase.execute(executeParameters)
    }

    // The whole body lives in the launched closure. The returned Job is what polling stores so
    // that it can later be cancelled.
    @Suppress("LongParameterList")
    fun loadLegsWithLegacyUiSupport(
        context: Context,
        proposalId: String,
        proposalType: String?,
        recurringRideType: RecurringType?,
        legacyActivityObserver: Observer<Pair<MultilegProposalResponse, TripRouteUIModel>>?,
        legacyProgressObserver: Observer<Boolean>?,
        legacyErrorObserver: Observer<Exception>?,
        rideStatus: RideStatus?,
        requestLiveEta: Boolean,
        shouldShowLoading: Boolean,
        showImLateOption: Boolean
    ): Job = viewModelScope.launch(
        block = TripDetailsViewModelLoadLegsWithLegacyUiSupportClosure(
            shouldShowLoading,
            this,
            legacyProgressObserver,
            showImLateOption,
            context,
            proposalId,
            proposalType,
            recurringRideType,
            rideStatus,
            requestLiveEta,
            legacyActivityObserver,
            legacyErrorObserver
        )
    )

    // Acts only on BOARDED heartbeats. From ZoomUnchanged it zooms once to the van and returns.
    // From ZoomOnPoints with an in-ride model it recomputes the zoom with that same model, so the
    // view follows the van. Any other state, such as the ZoomIdle set by a touch, is left alone so
    // the rider's panning is not overridden.
    internal fun handleBoardedHeartbeat(heartbeatInfo: HeartbeatInfo) {
        if (heartbeatInfo.rideDetailsStatus == RideStatus.BOARDED) {
            val value = getZoomState().value
            if (value == ZoomButtonAction.ZoomUnchanged) {
                handleZoom.invoke(
                    InRideZoomButtonModel(InRideZoomType.VAN_LOCATION),
                    getTripDetailsFlow().value,
                    observeMapState().value
                )?.let {
                    zoomState.tryEmit(it)
                }
                return
            }
            if (value is ZoomButtonAction.ZoomOnPoints) {
                (value.currentZoomButtonUIModel as? InRideZoomButtonModel)?.let { zoomButtonModel ->
                    handleZoom.invoke(
                        zoomButtonModel,
                        getTripDetailsFlow().value,
                        observeMapState().value
                    )?.let {
                        zoomState.value = it
                    }
                }
            }
        }
    }

    // Two separate coroutines collect the same state flow, so each collector receives the
    // heartbeat states on its own and one does not wait for the other.
    private fun registerHeartbeatListener() {
        viewModelScope.launch {
            heartbeatInfoRepository
                .stateFlow
                .collect(RideStatusListener(this@TripDetailsViewModel))
        }
        viewModelScope.launch {
            heartbeatInfoRepository
                .stateFlow
                .collect(TripDetailsHeartbeatCollector(this@TripDetailsViewModel))
        }
    }

    // Logs each state the flow delivers. Because it is a StateFlow, equal consecutive states are
    // logged only once.
    private fun registerStateLogging() {
        viewModelScope.launch {
            tripDetailsState.collect { state ->
                logger.debug("Trip details state: $state")
            }
        }
    }

    // Wrapped in runCatching so that an analytics failure is only logged and does not break
    // BOARDED handling.
    private fun reportInRideImpression() = runCatching {
        analyticsTracker.trackAnalyticsLog(analyticsLogFactory.createTripDetailsAnalytics())
    }.onFailure { logger.warning("Failed to report in-ride impression event", it) }

    fun setTripDetailsUseCase(tripDetailsUseCase: MapResetUseCase?) {
        this.tripDetailsUseCase = tripDetailsUseCase
    }

    override fun observeMapState(): StateFlow<MapElementsModels?> {
        return mapElements
    }

    // Computes a zoom action for the model from the current trip state and map elements. A null
    // result leaves zoomState unchanged.
    override fun attachZoomModel(activity: ViaRiderBaseActivity, model: ZoomButtonModel<*>) {
        handleZoom.invoke(
            activity,
            model,
            tripDetailsState.value,
            observeMapState().value
        )?.let {
            zoomState.value = it
        }
    }

    // On each tick the reload passes no progress observer, no error observer and no ride status,
    // requests live ETA and disables the loading state. Background refreshes therefore update the
    // screen silently.
    fun startPollingData(
        context: Context,
        proposalId: String,
        proposalType: String?,
        recurringRideType: RecurringType?,
        legacyActivityObserver: Observer<Pair<MultilegProposalResponse, TripRouteUIModel>>? = null,
        showImLateOption: Boolean
    ) {
        pollingTimer.startTimer {
            pollingJob = loadLegsWithLegacyUiSupport(
                context,
                proposalId,
                proposalType,
                recurringRideType,
                legacyActivityObserver,
                null,
                null,
                null,
                true,
                false,
                showImLateOption
            )
        }
    }

    fun setAnalyticsData(analyticsData: AnalyticsDataForMultileg?) {
        this.analyticsData = analyticsData
    }

    // Cancels the ride for the loaded proposal and reports progress, the result or the error
    // through the given observers. Credentials, city and client info are gathered before progress
    // is turned on.
    fun cancelRide(
        rideId: Long,
        cancellationReasonText: String?,
        context: Context,
        progressObserver: Observer<Boolean>,
        observer: Observer<CancelPrescheduledRecurringSeriesRideResponse>,
        errorObserver: Observer<Exception>?
    ): Job = viewModelScope.launch {
        val whoAmI = credentialsRepository.getCredentials().orElse(null)

        // Uses -1 as the city id when no current city info is available.
        val cityId = CityManagerProvider.get().getCurrentCityInfo()?.cityId ?: -1L

        val clientInfo = DeviceInfo(context).createClientInfo()

        // Progress is set to true before the try block. When no trip is loaded, the failure path
        // below turns progress off and reports the error.
        progressObserver.onChanged(true)
        try {
            val proposalUuid = (getTripDetailsFlow().value as? UiResult.Success)?.data?.proposalUuid
                ?: throw IllegalStateException("Trip details are not loaded")
            with(multiLegRepository) {
                cancelPrescheduledRecurringSeriesRide(
                    whoAmI,
                    cityId,
                    clientInfo,
                    rideId,
                    proposalUuid,
                    cancellationReasonText
                ).also {
                    // Progress is turned off before the response is delivered, so the observer
                    // sees the finished state first.
                    progressObserver.onChanged(false)
                    observer.onChanged(it)
                }
            }
        } catch (e: Exception) {
            ExceptionHandlerWrapper.getInstance().logException(e)
            progressObserver.onChanged(false)
            errorObserver?.onChanged(e)
        }
    }

    // Maps the accepted ride and its supplier straight into a Success state. If mapping throws,
    // the exception is logged and Error replaces whatever was shown.
    fun updateWaitForRide(rideDetails: RideDetails, rideSupplier: RideSupplier?): Job = viewModelScope.launch {
        try {
            tripDetailsState.emit(
                UiResult.Success(
                    tripRouteMapper.mapAcceptedRide(
                        rideDetails,
                        rideSupplier
                    )
                )
            )
        } catch (e: Exception) {
            ExceptionHandlerWrapper.getInstance().logException(e)
            tripDetailsState.emit(UiResult.Error(e))
        }
    }

    fun getAcceptedZoomFlow(): Flow<Boolean> = acceptedZoomFlow

    fun getAnalyticsData() = analyticsData

    fun getTripDetailsUseCase() = tripDetailsUseCase

    // Reads the intermodal data from the heartbeat state at call time. It is not kept in sync
    // afterwards.
    fun getInterModalData(): InterModalData? = heartbeatInfoRepository.state.interModalData

    // An ImLateOptionsImpression source skips the reason picker and goes straight to confirmation
    // with a fixed reason. Otherwise the picker is shown only when cancel reasons are enabled, and
    // a picked reason is passed on to the confirmation dialog.
    fun cancelSingleRide(
        rideId: Long,
        activity: FragmentActivity,
        data: GetCancellationDetailsResponse?,
        cancellationSource: CancellationSource
    ) {
        activityReference = WeakReference(activity)
        if (cancellationSource is ImLateOptionsImpression) {
            showCancellationDialog(
                activity, rideId, data, cancellationSource,
                CancellationReasonModel(
                    "InterModal_2nd_leg_Rider_is_late",
                    "InterModal_2nd_leg_Rider_is_late"
                )
            )
            return
        }

        if (!isCancellationReasonsEnableUseCase.isEnabled()) {
            showCancellationDialog(activity, rideId, data, cancellationSource, null)
        } else {
            // Uses the LiveRide reason set. onDismissDialogActivityAction clears the field when
            // the picker closes.
            cancelReasonDialog = CancellationReasonSelectionDialog(
                context = activity,
                cancelReasonType = CancelReasonType.LiveRide,
                onReasonSelected = { reasonModel ->
                    showCancellationDialog(activity, rideId, data, cancellationSource, reasonModel)
                },
                onCancel = TripDetailsViewModelCancelSingleRideClosure2,
                onDismissDialogActivityAction = { cancelReasonDialog = null }
            )
            dialogManager.showComposeDialog(
                activity = activity,
                composeView = cancelReasonDialog!!,
                isCancellable = true
            )
        }
    }

    fun getDialogLiveData(): LiveData<DialogState> = dialogEvents

    fun getDrawerRouter(): DrawerRouter = drawerRouter

    fun getImLateFlow(): MutableStateFlow<ImLateDataModel?> = imLateState

    fun getNavigationEvents(): LiveData<NavItem> = navigationEvents

    fun getEtaDataLiveData(): MutableLiveData<EtaMarkerData?> = publicTransportEtaData

    fun getShowEtaBubble(): MutableLiveData<Boolean> = showEtaBubble

    fun getProgressFlow(): StateFlow<Boolean> = progressState

    fun getTripDetailsFlow(): StateFlow<UiResult<TripRouteUIModel>> = tripDetailsState

    // Requests the PURCHASE_TICKETS stage. The outcome is delivered to the given listeners rather
    // than returned.
    fun requestWebVerification(
        locale: String,
        proposalUUID: String?,
        responseListener: ResponseListener<WebVerificationResponse>,
        errorListener: ErrorListener
    ) {
        webVerificationRepository.fetchWebVerification(
            RemoteTicketsStage.PURCHASE_TICKETS,
            locale,
            proposalUUID,
            responseListener,
            errorListener,
            false
        )
    }

    fun getLoadingFlow(): StateFlow<Boolean> = busyState

    // Queries heartbeatInfoRepository for the current status.
    fun isAccepted(): Boolean = heartbeatInfoRepository.isInStatus(RideStatus.ACCEPTED)

    // Unlike isAccepted, this delegates to heartBeatManager.isStateChanged with enter set to
    // BOARDED.
    fun isBoarded() = heartBeatManager.isStateChanged(
        enter = RideStatus.BOARDED
    )

    fun getHeartbeatFlow(): StateFlow<HeartbeatInfo> = heartbeatInfoRepository.stateFlow

    fun hideProgress() {
        progressState.value = false
    }

    // A BUY_TICKET button requires a non-null rider id; the !! throws otherwise. It tracks the
    // click, then starts the ticket purchase with the ids from analyticsData. Any other button
    // type opens an external app or link.
    fun onButtonClicked(button: TripDetailsButtonUIModel, scheduledForNow: Boolean) {
        val riderId = RepositoriesContainer
            .getInstance()
            .credentialsRepository
            .riderId

        val analyticsData = this.analyticsData
        if (button.type == "BUY_TICKET") {

            analyticsTracker.trackAnalyticsLog(
                BuyTicketClickAnalyticsEvent(
                    AccessFromScreenEnum.BookRide,
                    riderId!!
                )
            )

            requestTicketPurchase(
                requestId = analyticsData?.requestId,
                proposalUuid = analyticsData?.proposalId,
                scheduledForNow = scheduledForNow
            )
        } else {
            // With neither a url nor a package name, for example url null and packageName "", the
            // multi-leg flow is finished with RESET_TO_INITIAL. No analytics event is sent and no
            // navigation event is posted.
            if (button.url.isNullOrEmpty() && button.packageName.isNullOrEmpty()) {
                ProposalMultiLegFinisher.onMultiLegFinished("RESET_TO_INITIAL")
                return
            }
            // The leg count is 0 when there is no analytics data or no intermodal legs.
            val legsNum = analyticsData?.interModalData?.legs?.size ?: 0
            analyticsTracker.trackAnalyticsLog(
                PublicTransportBuyTicketAnalyticsLog(
                    true,
                    analyticsData?.proposalId,
                    legsNum,
                    button.buttonText
                )
            )
            navigationEvents.value = ExternalAppsNavItem(button.packageName, button.url)
        }
    }

    // Uses only the first live vehicle of the leg. A null leg passes null for both arguments to
    // the mapper.
    fun onLegSelected(legData: MultiLeg?) {
        val liveVehicleData = legData?.liveVehicleData?.firstOrNull()
        getEtaDataLiveData().value = VehicleLiveDataMapper.mapLiveVehicle(getApplication(), legData, liveVehicleData)
    }

    // Skipped silently when no analytics data has been set.
    fun logAlternativeLines(
        legType: String?,
        alternativeLines: List<AlternativeLine>
    ) {
        analyticsData?.let {
            MoreDeparturesClick(
                it,
                legType,
                localFeatureToggleRepository,
                rideScheduleRepository,
                alternativeLines
            ).track()
        }
    }

    // Skipped silently when no analytics data has been set.
    fun logAlternativeLinesView(legType: String?) {
        analyticsData?.let {
            MoreDeparturesScrollDownClick(
                it,
                legType,
                localFeatureToggleRepository,
                rideScheduleRepository
            ).track()
        }
    }

    fun onZoomChanged(currentZoom: Float) {
        // The threshold is inclusive: a zoom of 12.9 hides the bubble and 13.0 shows it.
        getShowEtaBubble().value = currentZoom >= 13.0f
    }

    override fun getZoomState(): StateFlow<ZoomButtonAction> {
        return zoomStateFlow
    }

    override fun observeZoomEvents(): Flow<ZoomState>? {
        return zoomEvents
    }

    override fun onTouchEvent(motionEvent: MotionEvent?) {
        // Any touch while the ride is BOARDED sets ZoomIdle, whatever the event (null included).
        // handleBoardedHeartbeat then stops re-zooming until another action sets ZoomOnPoints or
        // ZoomUnchanged.
        if (heartbeatInfoRepository.isInStatus(RideStatus.BOARDED)) {
            zoomState.value = ZoomButtonAction.ZoomIdle
        }
    }

    // Sends the route impression and the itinerary screen impression once per screen. The flag is
    // set only after both have been tracked, so if tracking throws, the next call tries again.
    fun logItineraryImpression(
        numberOfLegs: Int,
        legTypes: ArrayList<String>,
        proposalId: Long?,
        proposalUUID: String?,
        proposalPosition: Int?,
        requestId: String?,
        source: String?,
        currentLegStage: Int?,
        currentLegType: String?,
        interModalData: InterModalData?,
        proposalType: String?,
        tripItineraryCta: String?,
        canBuyTicket: Boolean,
        uiModel: TripRouteUIModel
    ) {
        if (impressionLogged) return
        analyticsTracker.trackAnalyticsLog(
            PublicTransportRouteImpressionAnalyticsLog(
                numberOfLegs,
                legTypes,
                proposalId,
                proposalUUID,
                canBuyTicket
            )
        )
        // Uses the intermodal ride status, lowercased with Locale.US so that device locale rules
        // do not change letters; ACCEPTED, for example, gives "accepted". Without intermodal data
        // it falls back to "proposal" only when source is "proposal", and to null otherwise.
        val rideStatus: String? = interModalData?.getRideStatus()?.name?.lowercase(Locale.US)
            ?: if ("proposal" == source) "proposal" else null
        analyticsTracker.trackAnalyticsLog(
            TripItineraryScreenImpressionAnalyticsLog(
                rideStatus,
                requestId,
                numberOfLegs,
                legTypes,
                proposalId,
                proposalUUID,
                proposalPosition,
                proposalType,
                tripItineraryCta,
                source,
                currentLegStage,
                currentLegType,
                uiModel,
                feedbackRepository.isRideFinished(uiModel)
            )
        )
        impressionLogged = true
    }

    companion object {
        /**
         * One logger shared by every instance, used for state and warning logs.
         */
        val logger: ViaLogger = ViaLogger.getLogger(TripDetailsViewModel::class.java)

        /**
         * Returns its two arguments unchanged as a pair. It is declared suspend so that it fits
         * the suspend transform that combine expects.
         */
        internal suspend fun pairHeartbeatWithMapState(
            heartbeatInfo: HeartbeatInfo,
            mapElements: MapElementsModels?
        ): Pair<HeartbeatInfo, MapElementsModels?> = Pair(heartbeatInfo, mapElements)

        /**
         * Pairs two map states unchanged, with the first argument as the first element and the
         * second as the second.
         */
        internal suspend fun pairMapStatesSuspend(
            fromStops: MapElementsModels?,
            toStops: MapElementsModels?
        ): Pair<MapElementsModels?, MapElementsModels?> = Pair(fromStops, toStops)
    }

}
