/*
 * Renders the trip details drawer and its footer from the TripDetailsViewModel trip-details flow:
 * a looping animation while loading, then the itinerary legs once the result succeeds. View models
 * come from viewModel(), so composables under the same owner share one TripDetailsViewModel,
 * ProposalViewModel and FeedbackViewModel. The loaded state also fires side effects keyed on
 * view-model state, namely map zoom, a route bus event, an impression log and trip-location
 * resets. It also offers an end-ride button that closes the drawer and then routes to feedback or
 * to a location reset. Footer CTA clicks either start the booking payment flow directly or are
 * handed back to the view model.
 */
package via.rider.features.trip_details.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelvevan.design_system.ViaDesignSystemTheme
import androidx.lifecycle.viewmodel.compose.viewModel
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.common.viewmodel.UiResult
import via.rider.features.im_late.ui.ImLateDrawer
import via.rider.features.im_late.viewmodel.ImLateViewModel
import via.rider.features.trip_details.ui.timeline.TimelineVerticalDashedLine
import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.CtaButtonStyleSmall
import com.pelvevan.design_system.atom.PlexCtaButton
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.elevatedShadow
import java.util.Locale
import ridewithvia.mts.maricopamet.R
import timber.log.Timber
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.trip.TripItineraryScreenImpressionAnalyticsLog
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.dialog.DialogManagerEntryPoint
import via.rider.features.feedback.FeedbackViewModel
import via.rider.features.payments.di.PaymentsEntryPoint
import via.rider.features.payments.providers.PaymentClientRegistry
import via.rider.features.proposal.di.ProposalNavigatorEntryPoint
import via.rider.features.share_my_ride.viewmodel.ShareMyRideViewModel
import via.rider.features.trip_details.events.EndTripClickEvent
import via.rider.features.trip_details.model.TripRouteEndLegUIModel
import via.rider.features.trip_details.model.TripRoutePublicTransportLegUIModel
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.trip_details.model.TripRouteViaLegUIModel
import via.rider.features.trip_details.model.TripRouteWalkingLegUIModel
import via.rider.features.trip_details.ui.options.OptionsDialog
import via.rider.features.trip_details.ui.options.OptionsSettings
import via.rider.features.wait_for_ride.analytics.TripRouteContainer
import via.rider.features.zoom_button.LegacyTripDetailsZoomButtonViewModel
import via.rider.features.zoom_button.model.type.WaitForRideZoomType
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.ride.RideProposalContainer
import via.rider.infra.exception.ExceptionHandlerWrapper
import via.rider.model.PaymentVerificationRequest
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.analytics.events.proposal.BookRideClickOrigin
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.util.findFragmentActivity
import via.rider.viewmodel.ProposalViewModel

abstract class TripDetailsDrawerScreen(
    val openedByUser: Boolean = false,
    val onClosed: (() -> Unit)? = null
): DrawerScreen.Regular() {

    @Composable
    override fun Content(onHeightCallback: (Int) -> Unit, onCoordinatesReady: (LayoutCoordinates) -> Unit, interactionSource: MutableInteractionSource) {
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        val state = tripDetailsViewModel.getTripDetailsFlow().collectAsState()
        // Only Loading and Success produce UI, and any other result leaves the drawer content
        // empty. Success is drawn with forMeasure false, so its one-time side effects run.
        when (val uiState = state.value) {
            is UiResult.Loading -> TripDetailsLoadingState(onHeightCallback)
            is UiResult.Success -> TripDetailsLoadedState(uiState, false)
            else -> {}
        }
    }

    @Composable
    override fun FloatingModal() {
        val imLateViewModel: ImLateViewModel = viewModel()
        val tripDetailsViewModel: TripDetailsViewModel = viewModel()
        val state = tripDetailsViewModel.getImLateFlow().collectAsState().value
        val progress = tripDetailsViewModel.getProgressFlow().collectAsState().value

        val onClosePopup = remember(tripDetailsViewModel, imLateViewModel) {
            {
                tripDetailsViewModel.hideProgress()
                imLateViewModel.setStateToInitial()
            }
        }

        if (state != null && progress) {
            ImLateDrawer(onClosePopup, !openedByUser, state)
        }
    }
}

/**
 * Draws the vertical dashed connector between two legs: a column of the given height, inset 43dp
 * from the start and 28dp from the end, in which the line takes the full height through
 * weight(1f).
 */
@Composable
fun ConnectedLegDashedLine(height: Dp = ViaDesignSystemTheme.dimensions.sectionSpacing) {
    Column(
        modifier =
            Modifier.height(height).padding(
                start = 43.dp,
                end = 28.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TimelineVerticalDashedLine(
            Modifier.weight(1f),
            ViaDesignSystemTheme.colors.timelineDash
        )
    }
}

@Composable
fun TripDetailsLoadingState(onHeightCallback: (Int) -> Unit) {
    // The composition value stays null until the asset is parsed, so nothing is drawn until then;
    // after that the animation loops with no end.
    val analyticsLog =
        rememberLottieComposition(LottieCompositionSpec.Asset("animations/trip_details_loading_animation_lottie.json"))
    LottieAnimation(
        composition = analyticsLog.value,
        modifier =
            Modifier.padding(
                horizontal = ViaDesignSystemTheme.dimensions.screenPadding
            ),
        iterations = LottieConstants.IterateForever
    )
}

/**
 * Draws the itinerary for a successful trip route and runs its side effects. Setting forMeasure to
 * true skips only the bus post and the impression log; the zoom and location-reset effects still
 * run.
 */
@Composable
fun TripDetailsLoadedState(
    tripRouteState: UiResult.Success<TripRouteUIModel>,
    forMeasure: Boolean = false
) {
    val tripDetailsViewModel: TripDetailsViewModel = viewModel()
    val proposalViewModel: ProposalViewModel = viewModel()
    val context = LocalContext.current
    val drawerRouter =
        DrawerRouterProvider.getDrawerRouter(context.applicationContext)
    val scrollState = rememberScrollState()
    // The current drawer screen decides whether the divider, the impression log and the end-ride
    // button below appear; it is read from the router on each recomposition.
    val currentScreen = drawerRouter.drawerScreenFlow.collectAsState().value
    val acceptedZoomFlow =
        tripDetailsViewModel.getAcceptedZoomFlow().collectAsState(false)
    val zoomViewModel: LegacyTripDetailsZoomButtonViewModel = viewModel()
    val repositoriesContainer =
        RepositoriesContainer.getInstance()

    // Keyed on the accepted-zoom flag, which starts as false. The effect relaunches on each
    // change, but only a change to true sets the pickup-and-location zoom, and a change to false
    // does nothing.
    LaunchedEffect(acceptedZoomFlow.value) {
        if (acceptedZoomFlow.value) {
            zoomViewModel.setWaitForRideZoom(WaitForRideZoomType.PICKUP_AND_LOCATION)
        }
    }
    val feedbackViewModel: FeedbackViewModel = viewModel()
    if (!forMeasure) {
        // A constant key runs this once per entry into composition, not on each recomposition. The
        // route is posted on the bus only when the trip is accepted. The impression is logged only
        // if the current screen is a DraggableTripDetailsDrawerScreen, with that screen's
        // openedByUser passed as openFromBanner.
        LaunchedEffect(true) {
            if (tripDetailsViewModel.isAccepted()) {
                ViaRiderApplication.getInstance().eventBus.post(
                    TripRouteContainer(tripRouteState.data)
                )
            }

            (currentScreen as? DraggableTripDetailsDrawerScreen)?.let {
                logTripItineraryImpression(
                    tripRouteState = tripRouteState,
                    tripDetailsViewModel = tripDetailsViewModel,
                    proposalViewModel = proposalViewModel,
                    openFromBanner = it.openedByUser
                )
            }
        }
    }

    val tripRouteUIModel = tripRouteState.data

    // The shadowed divider appears only once the list is scrolled away from the top, and never on
    // a DraggableTripDetailsDrawerScreen.
    if (scrollState.value != 0 && currentScreen !is DraggableTripDetailsDrawerScreen) {
        PlexDivider(
            Modifier.elevatedShadow(),
            1.dp,
            ViaDesignSystemTheme.colors.divider.copy(alpha = 0.4f)
        )
    }

    Column(
        modifier = Modifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A dashed connector is drawn before every leg except the first, so three legs get two
        // connectors.
        tripRouteUIModel.legs.forEachIndexed { index, leg ->
            if (index != 0) {
                ConnectedLegDashedLine()
            }
            leg.DrawLeg()
        }

        // The reset event is dispatched once each time the ride becomes boarded with no feedback
        // due, not on every recomposition.
        val resetNeeded = !feedbackViewModel.needsFeedback() &&
            !feedbackViewModel.hasPendingFeedback() &&
            tripDetailsViewModel.isBoarded()
        LaunchedEffect(resetNeeded) {
            if (resetNeeded) {
                resetTripLocation(repositoriesContainer)
            }
        }

        // The end-ride button needs two conditions: the drawer must be showing a
        // DraggableRideDetailsDrawerScreen, and feedback must be needed. Clicking it tracks
        // EndTripClickEvent with the ride id and proposal uuid, then dismisses the drawer with
        // that screen's onClosed.
        if (currentScreen is DraggableRideDetailsDrawerScreen) {
            if (feedbackViewModel.needsFeedback()) {
                PlexCtaButton(
                    text = LocalContext.current.getString(R.string.end_ride),
                    modifier = Modifier.padding(24.dp),
                    style = CtaButtonStyleSmall,
                    colors = CtaButtonDefaults.smallSecondaryButtonColors(),
                    onClick = {
                    EndTripClickEvent(tripRouteUIModel.rideId, tripRouteUIModel.proposalUuid).track()
                    dismissTripDetails(
                        tripDetailsViewModel = tripDetailsViewModel,
                        feedbackViewModel = feedbackViewModel,
                        repositoriesContainer = repositoriesContainer,
                        onClosed = currentScreen.onClosed
                    )
                })
            }
        }

        Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.sectionSpacing))
    }
}

/**
 * Renders the footer only while the trip-details flow holds a Success; in any other state nothing
 * is drawn and the proposal timer and selected-proposal flows are not collected.
 */
@Composable
fun TripDetailsFooter() {
    val tripDetailsViewModel: TripDetailsViewModel = viewModel()
    val proposalViewModel: ProposalViewModel = viewModel()
    val context = LocalContext.current
    // findFragmentActivity may return null, in which case bookRide does nothing beyond its
    // proposal-id check.
    val activity = context.findFragmentActivity()
    val paymentClientsContainer =
        PaymentsEntryPoint
            .fromContext(context)
            .createCompositePaymentClient()
    val uiResult =
        tripDetailsViewModel
            .getTripDetailsFlow()
            .collectAsState()
    val isPickUpPopupVisible = remember { mutableStateOf(false) }

    val tripRouteModel = uiResult.value
    if (tripRouteModel is UiResult.Success) {
        val tripRouteTimeToBoardModel = tripRouteModel.data
        val expiryTime =
            proposalViewModel
                .timerState
                .collectAsState()
        val selectedRideProposalContainer by
            proposalViewModel
                .selectedProposalContainerFlow
                .collectAsState()
        val hasTimeToExpiry =
            proposalViewModel
                .proposalTimerVisible
        val isPickupPopupVisible by isPickUpPopupVisible
        // Booking stays enabled until the proposal's expiry timer runs out.
        val bookRideOnSchedule = !expiryTime.value.isExpired

        // A missing remaining time is passed as 0 milliseconds; the trailing lambda receives the
        // clicked CTA button.
        TripDetailsFooter(
            tripRouteTimeToBoardModel,
            hasTimeToExpiry,
            isPickupPopupVisible,
            bookRideOnSchedule,
            expiryTime.value.remainingMillis ?: 0,
            expiryTime.value.progress
        ) {
            // Multi-provider proposals are booked directly from the footer
            if (it.proposalType == "multi_providers") {
                bookRide(
                    activity,
                    proposalViewModel,
                    paymentClientsContainer,
                    selectedRideProposalContainer
                )
            } else {
                // Every other proposal type hands the click to the view model, together with
                // whether the proposal is scheduled for now.
                tripDetailsViewModel.onButtonClicked(
                    button = it,
                    scheduledForNow =
                        proposalViewModel.getProposalSchedule().isScheduledForNow
                )
            }
        }
    }
}

// Resets the pending dropoff or pickup selection in the trip state machine
private fun resetTripLocation(repositoriesContainer: RepositoriesContainer) {
    // The destination-first setting decides which end is reset: when enabled the dropoff is reset,
    // otherwise the pickup. Events are dispatched by class to the TripStateMachine singleton.
    if (repositoriesContainer.settingsManager.isDestinationFirstEnabled()) {
        TripStateMachine
            .getInstance()
            .dispatch(LegacyResetDropoffEvent::class.java)
    } else {
        TripStateMachine
            .getInstance()
            .dispatch(LegacyResetPickupEvent::class.java)
    }
}

/**
 * Closes trip details after the end-ride click. The screen is reset before the caller's onClosed
 * runs. Then exactly one follow-up happens: pending feedback is shown, or, when none is pending,
 * the trip location is reset.
 */
private fun dismissTripDetails(
    tripDetailsViewModel: TripDetailsViewModel,
    feedbackViewModel: FeedbackViewModel,
    repositoriesContainer: RepositoriesContainer,
    onClosed: (() -> Unit)?
) {
    tripDetailsViewModel.resetScreenAfterClosing()
    onClosed?.invoke()
    if (feedbackViewModel.hasPendingFeedback()) {
        feedbackViewModel.onShowFeedback()
    } else {
        resetTripLocation(repositoriesContainer)
    }
}

/**
 * Opens the trip options dialog. Screens opened by the user get cancel settings built from the
 * given cancellation source and the trip-details view model; all others get share-and-cancel
 * settings built from the share view model.
 */
internal fun showOptionsDialog(
    context: Context,
    tripDetailsViewModel: TripDetailsViewModel,
    shareMyRideViewModel: ShareMyRideViewModel,
    proposalViewModel: ProposalViewModel,
    cancellationSource: CancellationSource,
    isOpenedByUser: Boolean
) {
    val dialog =
        OptionsDialog(
            context,
            if (isOpenedByUser) {
                OptionsSettings.CancelOptionsSettings(cancellationSource, tripDetailsViewModel)
            } else {
                OptionsSettings.ShareCancelOptionsSettings(shareMyRideViewModel)
            }
        )
    // The dialog is shown only when the context resolves to a FragmentActivity; otherwise the call
    // does nothing. The trailing callback sets the proposal section header back to hidden.
    context.findFragmentActivity()?.let { activity ->
        DialogManagerEntryPoint
            .obtainDialogManager(context)
            .showComposeDialogFull(activity, dialog, true) {
                proposalViewModel.setShowSectionHeader(false)
            }
    }
}

/**
 * Builds and tracks the itinerary impression log. When opened from a banner, the ride status is
 * the lowercased inter-modal ride status name, or null if any part is missing, and the proposal
 * id, position and type are sent as null. Otherwise the status is "proposal" and the proposal
 * fields come from the proposal view model.
 */
private fun logTripItineraryImpression(
    tripRouteState: UiResult.Success<TripRouteUIModel>,
    tripDetailsViewModel: TripDetailsViewModel,
    proposalViewModel: ProposalViewModel,
    openFromBanner: Boolean
) {
    val tripRoute = tripRouteState.data
    val rideStatus =
        if (openFromBanner) {
            // Locale.US keeps the lowercasing independent of the device language.
            tripDetailsViewModel.getInterModalData()?.getRideStatus()?.name?.lowercase(Locale.US)
        } else {
            "proposal"
        }
    val multiLegId = tripDetailsViewModel.getAnalyticsData()?.requestId
    // End legs are left out of both the count and the names. Legs of any other unlisted kind still
    // count but add no name. For example, a walking leg, a via leg, another kind and an end leg
    // give a count of 3 and two names.
    val legsCount = tripRoute.legs.filter { it !is TripRouteEndLegUIModel }.size
    val legNames =
        ArrayList(
            tripRouteState.data.legs
                .filter { it !is TripRouteEndLegUIModel }
                .map {
                    when (it) {
                        is TripRouteWalkingLegUIModel -> it.legType
                        is TripRouteViaLegUIModel -> it.type
                        is TripRoutePublicTransportLegUIModel -> it.type
                        else -> null
                    }
                }
                .filterNotNull()
        )
    val proposalId = proposalViewModel.analyticsLog?.proposal?.proposal?.proposalId
    val proposalUuid = tripRoute.proposalUuid
    val proposalPosition = proposalViewModel.analyticsLog?.proposalPosition
    val proposalType = proposalViewModel.analyticsLog?.proposal?.proposal?.proposalType
    TripItineraryScreenImpressionAnalyticsLog(
        rideStatus,
        multiLegId,
        legsCount,
        legNames,
        if (!openFromBanner) proposalId else null,
        proposalUuid,
        if (!openFromBanner) proposalPosition else null,
        if (!openFromBanner) proposalType else null,
        tripRoute.ctaButton?.buttonText,
        if (openFromBanner) "banner" else "proposal",
        uiModel = tripRoute,
        endTripAvailable = false
    ).track()
}

/**
 * Books the selected proposal from the footer. A missing proposal id is logged as an exception and
 * nothing else happens; a null activity also skips every step after that check.
 */
private fun bookRide(
    activity: FragmentActivity?,
    proposalViewModel: ProposalViewModel,
    paymentClientsContainer: PaymentClientRegistry,
    selectedProposalContainer: RideProposalContainer?
) {
    val proposalId = selectedProposalContainer?.proposal?.proposalIdContainer?.idString
    if (proposalId == null) {
        ExceptionHandlerWrapper.getInstance().logException(
            Exception("proposalId == null, proposalId is not valid")
        )
        return
    }
    activity?.let {
        val viaRouteDialogNavigator =
            ProposalNavigatorEntryPoint
                .getEntryPoint(it)
                .proposalDialogNavigator

        // Searching-for-driver data is saved before the payment flow starts.
        proposalViewModel.saveSearchingForDriverData(selectedProposalContainer)
        // The !! cannot throw here, since a non-null proposal id implies a non-null container. The
        // final flag is true only while the trip state machine is in PrescheduleState.
        val verificationRequest =
            PaymentVerificationRequest(
                ProposalViewModel.createPaymentRequest(selectedProposalContainer!!),
                PaymentAction.BOOK_RIDE,
                proposalId,
                TripStateMachine.getInstance().state is PrescheduleState
            )

        proposalViewModel.startPaymentFlow(
            it,
            verificationRequest,
            paymentClientsContainer,
            viaRouteDialogNavigator
        )

        // Analytics is tracked only after the payment flow has started. An IllegalStateException
        // from tracking the log is logged as a warning and not rethrown, so it never escapes the
        // click handler.
        val analyticsLogFactory =
            AppEntryPoint
                .getInstance()
                .analyticsLogFactory
        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
        try {
            tracker.trackAnalyticsLog(
                analyticsLogFactory.createRideProposalAnalytics(
                    selectedProposalContainer,
                    BookRideClickOrigin.TripDetails
                )
            )
        } catch (ex: IllegalStateException) {
            Timber.w(ex, "Could not report BookRide analytics log")
        }
    }
}
