/*
 * Runs a screen where a rider waiting for an accepted ride changes passenger and luggage counts,
 * gets a new price estimate, and then confirms or drops the change. Counter edits go straight to
 * the selection delegate, and the exposed item flows are derived from its state. Click handlers
 * read that state, call the estimate and confirm use cases in viewModelScope, and move uiState
 * between EditRideInWfrScreenState values. initialize must run first, because it checks the ride
 * status, creates the session id that every analytics log shares, and loads the starting
 * selection. Async handlers check the state again after the backend call, so a reply that arrives
 * after the user has left is dropped.
 */
package via.rider.features.edit_ride_in_wfr

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsLogFactory
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.logs.cancellation.WaitForRide
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.eventbus.event.CancellationEvent
import via.rider.features.edit_ride_in_wfr.model.EditRideEstimateData
import via.rider.features.edit_ride_in_wfr.usecase.EditRideConfirmPriceChangeUseCase
import via.rider.features.edit_ride_in_wfr.usecase.EditRideEstimateChangeUseCase
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.features.heartbeat.HeartBeatSender
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.ui.CounterSelectionChange
import via.rider.features.passengers_and_luggage.ui.PassengerActions
import via.rider.frontend.entity.ride.RideStatus
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.toPriceString

/**
 * heartbeatInfoRepository is read on demand for the ride id, ride status, subservice and heartbeat
 * count. Nothing here caches those values, so each handler sees the latest heartbeat state.
 * Implementing PassengerActions lets the counter UI call this view model directly.
 */
class EditPassengersAndLuggageInWfrViewModel(
    application: Application,
    private val selectionDelegate: PassengerAndLuggageSelectionDelegate,
    internal val heartbeatInfoRepository: HeartBeatManager,
    private val editRideEstimateChangeUseCase: EditRideEstimateChangeUseCase,
    private val editRideConfirmPriceChangeUseCase: EditRideConfirmPriceChangeUseCase,
    internal val heartBeatManager: HeartBeatSender,
    private val analyticsTracker: ConsentFilteredAnalyticsTracker,
    private val analyticsLogFactory: AnalyticsLogFactory,
) : AndroidViewModel(application),
    PassengerActions {

    companion object

    /**
     * this::class.java resolves to the runtime class, so a subclass would log under its own name.
     */
    internal val logger = ViaLogger.getLogger(this::class.java)

    /**
     * Derived from the delegate's selection state, so it follows every counter change routed
     * through onPassengerSelectionChanged.
     */
    val passengerItemsFlow: Flow<List<PassengerOptionSelection>> =
        EditPassengersAndLuggageInWfrViewModelSpecialInlinedMapClosure(selectionDelegate.getState())

    val baggageItemsFlow: Flow<List<LuggageOptionSelection>> =
        EditPassengersAndLuggageInWfrViewModelSpecialInlinedMapClosure2(selectionDelegate.getState())

    /**
     * combine emits nothing until both item flows have emitted at least once. After that it emits
     * a fresh pair whenever either flow changes.
     */
    val selectedPassengersAndBaggageItems: Flow<Pair<List<PassengerOptionSelection>, List<LuggageOptionSelection>>> =
        combine(
            passengerItemsFlow,
            baggageItemsFlow,
            EditPassengersAndLuggageInWfrViewModelSelectedPassengersAndBaggageItemsClosure(),
        )

    /**
     * Custom getter with no backing field, so every access reads the current heartbeat state
     * instead of a value captured at construction.
     */
    private val rideStatus: RideStatus?
        get() = heartbeatInfoRepository.state.rideDetailsStatus

    private val rideSubservice: String?
        get() = heartbeatInfoRepository.state.rideInfo?.subservice

    /**
     * Holds the last successful estimate. It stays null until onPassengersAndLuggageSelectedClick
     * succeeds and is reset by initialize. The price logs (estimate accepted, confirm, cancel
     * change) are skipped entirely while it is null.
     */
    private val rideEditState = MutableStateFlow<EditRideEstimateData?>(null)
    val rideEditFlow: StateFlow<EditRideEstimateData?> = rideEditState

    val hasSelectionFlow: Flow<Boolean> =
        EditPassengersAndLuggageInWfrViewModelSpecialInlinedMapClosure3(selectionDelegate.getState())

    /**
     * Starts in LoadingState. As a StateFlow it skips equal values, so assigning the state it
     * already holds, such as IdleState2 to IdleState2, produces no new emission.
     */
    internal val uiStateMutableFlow =
        MutableStateFlow<EditRideInWfrScreenState>(EditRideInWfrScreenState.LoadingState)
    /**
     * Replaced with a new random UUID on each initialize, so all analytics logs from one editing
     * session share the same flowId.
     */
    private var sessionId = ""

    val uiState: StateFlow<EditRideInWfrScreenState> = uiStateMutableFlow

    /**
     * Only ACCEPTED rides are handled; any other status, including null, goes straight to
     * DialogShownState. A true result from loadPassengersSelectInitialState opens the editor in
     * PassengersConfirmedState and logs an impression. A false result shows the dialog instead.
     * Calling initialize again starts a new session.
     */
    fun initialize() {
        viewModelScope.launch {
            if (rideStatus != RideStatus.ACCEPTED) {
                logger.error("Support for ride status $rideStatus hasn't been implemented yet")
                uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
                return@launch
            }
            // The session id is set before trackImpression so that the impression carries it.
            // Clearing rideEditState keeps an estimate from an earlier session out of this
            // session's price logs.
            sessionId = UUID.randomUUID().toString()
            uiStateMutableFlow.value = EditRideInWfrScreenState.LoadingState
            rideEditState.value = null
            if (selectionDelegate.loadPassengersSelectInitialState(rideSubservice)) {
                uiStateMutableFlow.value = EditRideInWfrScreenState.PassengersConfirmedState
                trackImpression()
            } else {
                uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            }
        }
    }

    /**
     * Only valid in CantAssignErrorState, which is entered when the confirm call returns
     * CantAssign. The view model itself does not cancel the ride. It posts a CancellationEvent,
     * tagged with WaitForRide as its source, on the application event bus and then closes the
     * flow.
     */
    fun onCancelRideClick() {
        if (uiStateMutableFlow.value != EditRideInWfrScreenState.CantAssignErrorState) {
            logger.error("onCancelRideClick called in unexpected state: ${uiStateMutableFlow.value}")
            return
        }
        ViaRiderApplication.getInstance().eventBus.post(CancellationEvent(cancellationSource = WaitForRide))
        trackCancelRide()
        uiStateMutableFlow.value = EditRideInWfrScreenState.IdleState2
    }

    /**
     * Same guard as onCancelRideClick. It only logs and closes the flow, leaving the ride as it
     * was.
     */
    fun onKeepRideClick() {
        if (uiStateMutableFlow.value != EditRideInWfrScreenState.CantAssignErrorState) {
            logger.error("onKeepRideClick called in unexpected state: ${uiStateMutableFlow.value}")
            return
        }
        trackKeepRide()
        uiStateMutableFlow.value = EditRideInWfrScreenState.IdleState2
    }

    /**
     * Allowed only while the editor or a price step is showing; from Loading, CantAssign, Idle,
     * Dialog or Toast it only logs an error. Example: cancelling in PassengersConfirmedState
     * before any estimate exists still moves to IdleState2, but trackCancelChange logs nothing
     * because rideEditState is null.
     */
    fun onCancelChangeClick() {
        if (uiStateMutableFlow.value !in
            listOf(
                EditRideInWfrScreenState.PassengersConfirmedState,
                EditRideInWfrScreenState.PassengersEditingState,
                EditRideInWfrScreenState.PriceChangePendingState,
                EditRideInWfrScreenState.PriceChangeShownState
            )
        ) {
            logger.error("onCancelChangeClick called in unexpected state: ${uiStateMutableFlow.value}")
            return
        }
        trackCancelChange()
        uiStateMutableFlow.value = EditRideInWfrScreenState.IdleState2
    }

    /**
     * The request sends the delegate's current selection, not a copy saved with the estimate.
     * trackConfirmChange runs before the request, so that log records the estimated price rather
     * than the outcome. While waiting, the screen sits in PriceChangeShownState. Success hands off
     * to a separate coroutine, CantAssign opens the keep-or-cancel choice, and Failure shows the
     * dialog.
     */
    fun onConfirmChangeClick() {
        val rideId = heartbeatInfoRepository.state.rideId
        // A ride id of 0 is treated the same as a missing one.
        if (rideId == null || rideId == 0L) {
            // we shouldn't get here
            logger.error("no ride ID during wrf")
            uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            return
        }
        // Both a null state value and a failed Result count as having no selection.
        val selection = selectionDelegate.getState().value?.getOrNull()
        if (selection == null) {
            // we shouldn't get here
            logger.error("no passengers and baggage selection to estimate")
            uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            return
        }
        trackConfirmChange()
        viewModelScope.launch {
            uiStateMutableFlow.value = EditRideInWfrScreenState.PriceChangeShownState
            val newPriceResult =
                editRideConfirmPriceChangeUseCase.editRideConfirm(
                    rideId = rideId,
                    passengersCount = selection.totalPassengerCount,
                    passengerOptionSelections = selection.passengerOptionSelections,
                    luggageOptionSelections = selection.luggageOptionSelections,
                    rideSubservice = rideSubservice,
                )
            // If the user pressed back (PriceChangeShownState to PassengersConfirmedState) or
            // cancelled while the request was in flight, the reply is dropped without analytics or
            // a state change.
            if (uiStateMutableFlow.value != EditRideInWfrScreenState.PriceChangeShownState) {
                // we shouldn't get here
                logger.warning("Looks like the flow completed before we received backend response")
                return@launch
            }
            if (newPriceResult == EditRideConfirmPriceChangeUseCase.PriceChangeResult.Success) {
                trackConfirmChangeSuccess()
                // The success step runs as its own coroutine that receives this view model. This
                // coroutine does not change uiState on success.
                viewModelScope.launch(
                    block = EditPassengersAndLuggageInWfrViewModelOnConfirmChangeClickClosure1x1(this@EditPassengersAndLuggageInWfrViewModel),
                )
            } else if (newPriceResult == EditRideConfirmPriceChangeUseCase.PriceChangeResult.CantAssign) {
                uiStateMutableFlow.value = EditRideInWfrScreenState.CantAssignErrorState
                trackPriceChangeDeclined()
            } else if (newPriceResult == EditRideConfirmPriceChangeUseCase.PriceChangeResult.Failure) {
                uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            }
        }
    }

    /**
     * This is the "next" step after choosing counts. PassengersEditingState marks the estimate
     * request as in flight. Any result other than Success leads to DialogShownState.
     */
    fun onPassengersAndLuggageSelectedClick() {
        val rideId = heartbeatInfoRepository.state.rideId
        if (rideId == null || rideId == 0L) {
            // we shouldn't get here
            logger.error("no ride ID during wfr")
            uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            return
        }
        val selection = selectionDelegate.getState().value?.getOrNull()
        if (selection == null) {
            // we shouldn't get here
            logger.error("no passengers and baggage selection to estimate")
            uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            return
        }
        trackPassengerTypeClick(PassengerTypeNumberEventAction.`next`)
        viewModelScope.launch {
            uiStateMutableFlow.value = EditRideInWfrScreenState.PassengersEditingState
            val estimateResult =
                editRideEstimateChangeUseCase.editRideEstimate(
                    rideId = rideId,
                    passengersCount = selection.totalPassengerCount,
                    passengerOptionSelections = selection.passengerOptionSelections,
                    luggageOptionSelections = selection.luggageOptionSelections,
                    rideSubservice = rideSubservice,
                )
            // A back press during the request moves PassengersEditingState to IdleState2, so the
            // check fails and the estimate is discarded.
            if (uiStateMutableFlow.value != EditRideInWfrScreenState.PassengersEditingState) {
                // we shouldn't get here
                logger.warning("Looks like the flow completed before we received backend response")
                return@launch
            }
            if (estimateResult is EditRideEstimateChangeUseCase.EstimateChangeResult.Success) {
                // The estimate is stored before the state changes. Observers reacting to
                // PriceChangePendingState therefore read the new estimate, and
                // trackEstimateAccepted finds it non-null.
                rideEditState.value = estimateResult.estimateData
                uiStateMutableFlow.value = EditRideInWfrScreenState.PriceChangePendingState
                trackEstimateAccepted()
            } else {
                uiStateMutableFlow.value = EditRideInWfrScreenState.DialogShownState
            }
        }
    }

    /**
     * The when is used as an expression with no else branch, so every EditRideInWfrScreenState
     * value needs an entry. Example: PriceChangePendingState goes back to
     * PassengersConfirmedState, and the last estimate stays in rideEditState. Dialog and Toast
     * states stay as they are. Only the two passenger states log a back click.
     */
    fun onBackClick() {
        val newState = when (uiStateMutableFlow.value) {
            EditRideInWfrScreenState.PassengersConfirmedState,
            EditRideInWfrScreenState.PassengersEditingState -> {
                trackPassengerTypeClick(PassengerTypeNumberEventAction.back)
                EditRideInWfrScreenState.IdleState2
            }

            EditRideInWfrScreenState.PriceChangePendingState,
            EditRideInWfrScreenState.PriceChangeShownState -> {
                EditRideInWfrScreenState.PassengersConfirmedState
            }

            EditRideInWfrScreenState.CantAssignErrorState,
            EditRideInWfrScreenState.LoadingState -> {
                EditRideInWfrScreenState.IdleState2
            }

            EditRideInWfrScreenState.IdleState2 -> {
                EditRideInWfrScreenState.IdleState2
            }

            EditRideInWfrScreenState.DialogShownState -> {
                EditRideInWfrScreenState.DialogShownState
            }

            EditRideInWfrScreenState.ToastShownState -> {
                EditRideInWfrScreenState.ToastShownState
            }
        }
        uiStateMutableFlow.value = newState
    }

    /**
     * Forwarded with WAIT_FOR_RIDE as the change source. The item flows above are derived from the
     * delegate's state that this call updates.
     */
    override fun onLuggageSelectionChanged(
        selection: LuggageOptionSelection,
        change: CounterSelectionChange,
    ) = selectionDelegate.onLuggageCountSelectionChange(selection, change, PassengerCountChangedSource.WAIT_FOR_RIDE)

    override fun onPassengerSelectionChanged(
        selection: PassengerOptionSelection,
        change: CounterSelectionChange,
    ) = selectionDelegate.onPassengerCountSelectionChange(selection, change, PassengerCountChangedSource.WAIT_FOR_RIDE)

    /**
     * Only records that the selection was seen; it neither changes uiState nor calls the backend.
     */
    override fun onDone() = selectionDelegate.trackSelectionSeen(AccessFromScreenEnum.WaitForRide)

    /**
     * Skipped when there is no selection. A null rideId is passed through unchanged.
     */
    private fun trackImpression() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return
        val rideId = heartbeatInfoRepository.state.rideId

        analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createTripEventLog(
                flowId = sessionId,
                rideId = rideId,
                source = AccessFromScreenEnum.WFR,
                eventType = EventType.impression,
                action = null,
                passengersAndLuggageSelection = selection,
            ),
        )
    }

    /**
     * Logged as a click whose action distinguishes "next" from "back". Nothing is logged while the
     * selection is missing.
     */
    private fun trackPassengerTypeClick(action: PassengerTypeNumberEventAction?) {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return
        val rideId = heartbeatInfoRepository.state.rideId

        analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createTripEventLog(
                flowId = sessionId,
                rideId = rideId,
                source = AccessFromScreenEnum.WFR,
                eventType = EventType.click,
                action = action,
                passengersAndLuggageSelection = selection,
            ),
        )
    }

    /**
     * The original price is formatted with toPriceString. The new price already includes its
     * currency, so it is passed as is.
     */
    private fun trackEstimateAccepted() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return
        val rideEditEstimate = rideEditState.value ?: return

        analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createEditRidePriceAdjustLog(
                flowId = sessionId,
                passengersAndLuggageSelection = selection,
                origPrice = rideEditEstimate.originalPrice.toPriceString(),
                newPrice = rideEditEstimate.estimatedPriceStringWithCurrency,
            ),
        )
    }

    /**
     * Uses the stored estimate, so it is skipped if confirm is reached without one.
     */
    private fun trackConfirmChange() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return
        val rideEditEstimate = rideEditState.value ?: return

        analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createEditRidePriceUpdateLog(
                flowId = sessionId,
                passengersAndLuggageSelection = selection,
                origPrice = rideEditEstimate.originalPrice.toPriceString(),
                newPrice = rideEditEstimate.estimatedPriceStringWithCurrency,
            ),
        )
    }

    /**
     * Logs the price pair only when an estimate exists. Its return value is the tracker call's
     * result.
     */
    private fun trackCancelChange() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return
        val rideEditEstimate = rideEditState.value ?: return

        return analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createEditRidePriceChangeLog(
                flowId = sessionId,
                passengersAndLuggageSelection = selection,
                origPrice = rideEditEstimate.originalPrice.toPriceString(),
                newPrice = rideEditEstimate.estimatedPriceStringWithCurrency,
            ),
        )
    }

    /**
     * Called only for the CantAssign result. This log carries the selection but no prices.
     */
    private fun trackPriceChangeDeclined() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return

        return analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createEditRideSubmitLog(
                flowId = sessionId,
                passengersAndLuggageSelection = selection,
            ),
        )
    }

    /**
     * Logged just before the success coroutine is launched, with the selection as it was when
     * confirmed.
     */
    private fun trackConfirmChangeSuccess() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return

        return analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createTripLog(
                flowId = sessionId,
                passengersAndLuggageSelection = selection,
            ),
        )
    }

    /**
     * Needs only the selection; the estimate is not required.
     */
    private fun trackKeepRide() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return

        return analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createEditRideCancelLog(
                flowId = sessionId,
                passengersAndLuggageSelection = selection,
            ),
        )
    }

    /**
     * Logged after the CancellationEvent is posted, under the same session id.
     */
    private fun trackCancelRide() {
        val selection = selectionDelegate.getState().value?.getOrNull() ?: return
        return analyticsTracker.trackAnalyticsLog(
            analyticsLogFactory.createEditRideStartLog(flowId = sessionId, passengersAndLuggageSelection = selection),
        )
    }

    // Suspends until the heartbeat flow emits again after its current value
    internal suspend fun waitForTheNextHeartbeat() {
        logger.debug("waitForTheNextHeartbeat()")
        // drop(1) discards one element before first() takes the next and stops collecting. If
        // countFlow never emits again, this suspends until the calling coroutine is cancelled.
        heartbeatInfoRepository.countFlow.drop(1).first()
        logger.debug("next heartbeat received")
    }
}
