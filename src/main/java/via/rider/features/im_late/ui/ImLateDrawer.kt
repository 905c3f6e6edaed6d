/*
 * Shows the bottom-sheet flow for a rider who is running late, with the screen chosen by
 * ImLateViewModel's state. For each new ride id it resets that view model, loads the cancellation
 * fee and the time slots for the model's pickup and destination, and logs an impression. The sheet
 * then renders one of three screens: an option menu that can cancel the ride, a picker for a new
 * time slot, or a confirmation that orders a new ride. A cancellation carries the fee result only
 * when that result loaded successfully. It is sent through the event bus during a ride, or through
 * TripDetailsViewModel otherwise.
 */
package via.rider.features.im_late.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelvevan.design_system.atom.PlexModalBottomSheet

import via.rider.ViaRiderApplication
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.cancellation.ImLateOptionsImpression
import via.rider.eventbus.event.CancellationEvent
import via.rider.features.common.accessibility.di.AccessibilityEntryPoint
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.im_late.analytics.ImLateImpressionEvent
import via.rider.features.im_late.analytics.ImLateSetPreschedulingTimeAnalyticsLog
import via.rider.features.im_late.models.ImLateDataModel
import via.rider.features.im_late.viewmodel.ImLateState
import via.rider.features.im_late.viewmodel.ImLateViewModel
import via.rider.infra.utils.AccessibilityUtils
import via.rider.util.findFragmentActivity

@Composable
fun ImLateDrawer(
    onClosePopup: () -> Unit,
    inRide: Boolean,
    model: ImLateDataModel,
) {
    val imLateViewModel: ImLateViewModel = hiltViewModel()
    val visibilityHelper = AccessibilityEntryPoint.getVisibilityHelper(LocalContext.current.applicationContext)

    // The back handler is registered disabled, so back presses are not intercepted here
    BackHandler(enabled = false) { onClosePopup() }

    // Keyed on the ride id, so the reset, both requests and the impression run once per ride and
    // run again only when the drawer gets a model with another ride id.
    LaunchedEffect(model.rideId) {
        imLateViewModel.apply {
            // The reset is called before the two requests start.
            setStateToInitial()
            getCancelRideFee(model.rideSupplier, model.rideId)
            getTimeSlots(model.pickup, model.destination)
        }
        ImLateImpressionEvent(model.proposalUuid, model.blockOnDemandBooking).track()
    }

    // The scrim is left out while voice over is on, and the overlay is shown on launch and hidden
    // on dispose. The voice-over close callback closes the popup only if voice over is enabled
    // when it fires.
    PlexModalBottomSheet(
        omitScrim = AccessibilityUtils.isVoiceOverEnabled(),
        onLaunch = visibilityHelper::showOverlay,
        onDispose = visibilityHelper::hideOverlay,
        onVoiceOverClose = {
            if (AccessibilityUtils.isVoiceOverEnabled()) onClosePopup()
        },
        hasDraggableSign = false
    ) {
        val context = LocalContext.current
        val activity = context.findFragmentActivity()

        // Obtained with viewModel() rather than hiltViewModel(). Its trip details supply the ride
        // id used to cancel outside a ride.
        val viewModel: TripDetailsViewModel = viewModel()
        val tripInfoState by viewModel.getTripDetailsFlow().collectAsState()

        val uiState by imLateViewModel.uiStateFlow.collectAsState()
        // Any state not matched below renders nothing inside the sheet.
        when (uiState) {
            // onNavigateToRideDetails moves the view model to its error state. Cancelling closes
            // the popup before it sends the cancellation.
            ImLateState.FailedState -> ImLateOptionMenu(
                model = model,
                onNavigateToRideDetails = { imLateViewModel.setStateToError() },
                onCancelRide = {
                    onClosePopup()
                    if (inRide) {
                        // Fee data is passed only if the fee request succeeded, so while it is
                        // loading or has failed the event carries a null response.
                        val reason = (imLateViewModel.cancelRideFeeStateFlow.value as? UiResult.Success)?.data
                        ViaRiderApplication.getInstance().eventBus.post(
                            CancellationEvent(
                                cancellationResponse = reason,
                                cancellationSource = ImLateOptionsImpression
                            )
                        )
                    } else {
                        (tripInfoState as? UiResult.Success)?.let { tripRoute ->
                            tripRoute.data.ctaButton?.rideId?.let { rideId ->
                                if (activity != null) {
                                    // Reached only when the trip details have loaded, carry a CTA
                                    // ride id, and a FragmentActivity was found. If any of these
                                    // is missing, nothing is cancelled, although the popup has
                                    // already closed.
                                    val reason =
                                        (imLateViewModel.cancelRideFeeStateFlow.value as? UiResult.Success)?.data
                                    viewModel.cancelSingleRide(
                                        rideId,
                                        activity,
                                        reason,
                                        ImLateOptionsImpression
                                    )
                                }
                            }
                        }
                    }
                },
                onClosePopup = onClosePopup
            )
            // Confirming a slot logs the selected schedule's start time, which is null if no
            // schedule is selected, and then moves the view model to idle.
            ImLateState.ReadyState -> {
                val getCancelRideFeeStateFlow = imLateViewModel.cancelRideFeeStateFlow
                val timeSlotsStateFlow = imLateViewModel.timeSlotsStateFlow
                ImLateRideDetails(
                    model = model,
                    onNavigateToConfirmation = {
                        ImLateSetPreschedulingTimeAnalyticsLog(
                            model.proposalUuid,
                            model.blockOnDemandBooking,
                            imLateViewModel.getSelectedSchedule()?.startTime
                        ).track()
                        imLateViewModel.setStateToIdle()
                    },
                    timeSlotsState = timeSlotsStateFlow,
                    feeState = getCancelRideFeeStateFlow,
                    onSelectedTimeSlot = imLateViewModel::setSelectedTimeSlot,
                    onDismiss = onClosePopup
                )
            }
            ImLateState.LoadingState -> {
                val setOrderNewRideViewStateFlow = imLateViewModel.cancelRideFeeStateFlow
                // The confirmation screen shows the same fee flow. Confirming orders the new ride
                // from the model first and then closes the popup.
                ImLateConfirmation(
                    onCancelRide = {
                        imLateViewModel.orderNewRide(model)
                        onClosePopup()
                    },
                    onDismiss = onClosePopup,
                    fee = setOrderNewRideViewStateFlow
                )
            }
            else -> {}
        }
    }
}
