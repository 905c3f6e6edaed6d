/*
 * Builds the Compose content of a trip details drawer: a looping loading animation, the loaded
 * itinerary of legs joined by dashed timeline segments, and a footer whose button either books a
 * multi-provider proposal directly or passes the click to the trip details view model. The loaded
 * view reads the drawer router's current screen to decide whether to draw a scroll divider, log an
 * itinerary impression or offer an end-ride button. The composables get TripDetailsViewModel and
 * ProposalViewModel through viewModel(), and the loaded view also gets FeedbackViewModel that way.
 * Ending a ride closes the details first, then runs the screen's close callback, then either shows
 * pending feedback or resets the pickup or dropoff in the trip state machine. Booking needs a
 * selected proposal id and an activity; it starts the driver search and the payment flow, then
 * reports an analytics log.
 */
package via.rider.features.trip_details.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelvevan.design_system.ViaDesignSystemTheme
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
import via.rider.activities.multileg.TripDetailsViewModel
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.logs.cancellation.CancellationSource
import via.rider.analytics.logs.trip.TripItineraryScreenImpressionAnalyticsLog
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.common.viewmodel.RequestState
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
import via.rider.features.trip_details.ui.timeline.TimelineVerticalDashedLine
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

/**
 * Puts the header's departure and arrival titles and times into DrawerHeader inside a full-width
 * row; the modifier goes to DrawerHeader, not the row, and a null data makes all four values null.
 */
@Composable
private fun TripDetailsHeader(
    modifier: Modifier = Modifier,
    data: TripRouteUIModel?,
    onOptionsClick: (() -> Unit)? = null,
    onClosed: (() -> Unit)? = null
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
        DrawerHeader(
            modifier,
            data?.header?.departureTitle,
            data?.header?.departureTime,
            data?.header?.arrivalTitle,
            data?.header?.arrivalTime,
            onOptionsClick,
            onClosed
        )
    }
}

/**
 * Plays the bundled loading animation asset in an endless loop, padded on both sides by the screen
 * padding.
 */
@Composable
fun TripDetailsLoadingStateComposable(onHeightCallback: (Int) -> Unit) {
    // The composition result's value stays null until the asset is parsed, and LottieAnimation
    // draws nothing until then.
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
 * Renders a loaded trip route; with forMeasure true the one-time effects are skipped, so a
 * measuring pass neither posts the route on the event bus nor logs an impression a second time.
 */
@Composable
fun TripDetailsLoadedStateComposable(
    tripRouteState: RequestState.Success<TripRouteUIModel>,
    forMeasure: Boolean = false
) {
    val tripDetailsViewModel: TripDetailsViewModel = viewModel()
    val proposalViewModel: ProposalViewModel = viewModel()
    val context = LocalContext.current
    val drawerRouter =
        DrawerRouterProvider.getDrawerRouter(context.applicationContext)
    val scrollState = rememberScrollState()
    // The router's current screen decides three things below: whether the divider is drawn,
    // whether an impression is logged, and whether the end-ride button can appear.
    val currentScreen = drawerRouter.drawerScreenFlow.collectAsState().value
    val acceptedZoomFlow =
        tripDetailsViewModel.getAcceptedZoomFlow().collectAsState(false)
    val zoomViewModel: LegacyTripDetailsZoomButtonViewModel = viewModel()
    val repositoriesContainer =
        RepositoriesContainer.getInstance()

    // Keyed on the accepted value, so it reruns each time that value changes, but only a true
    // value changes the zoom; going back to false leaves the zoom as it was.
    LaunchedEffect(acceptedZoomFlow.value) {
        if (acceptedZoomFlow.value) {
            zoomViewModel.setWaitForRideZoom(WaitForRideZoomType.PICKUP_AND_LOCATION)
        }
    }
    val feedbackViewModel: FeedbackViewModel = viewModel()
    if (!forMeasure) {
        // The constant key makes this run once each time the composable enters composition, not on
        // recomposition; it uses the currentScreen value read when it launched.
        LaunchedEffect(true) {
            if (tripDetailsViewModel.isAccepted()) {
                ViaRiderApplication.getInstance().eventBus.post(
                    TripRouteContainer(tripRouteState.data)
                )
            }

            (currentScreen as? DraggableTripDetailsDrawerScreen)?.let {
                // An impression is logged only when the current screen is a
                // DraggableTripDetailsDrawerScreen, and whether the user opened it decides if it
                // counts as a banner or a proposal impression.
                logTripItineraryImpression(
                    tripRouteState = tripRouteState,
                    tripDetailsViewModel = tripDetailsViewModel,
                    proposalViewModel = proposalViewModel,
                    openFromBanner = it.isOpenedByUser()
                )
            }
        }
    }

    val tripRouteUIModel = tripRouteState.data

    // The divider appears only once the content is scrolled away from the top, and never on the
    // draggable trip details screen.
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
        // A connector goes before every leg except the first, so n legs get n-1 dashed lines;
        // three legs get two.
        tripRouteUIModel.legs.forEachIndexed { index, leg ->
            if (index != 0) {
                ConnectedLegDashedLine()
            }
            leg.Draw()
        }

        // The reset event is dispatched from an effect, once each time the ride becomes boarded
        // with no feedback due, rather than on every recomposition.
        if (!feedbackViewModel.needsFeedback() &&
            !feedbackViewModel.hasPendingFeedback() &&
            tripDetailsViewModel.isBoarded()
        ) {
            LaunchedEffect(true) {
                resetTripLocation(repositoriesContainer)
            }
        }

        // The end-ride button needs both the draggable ride details screen and feedback still
        // being needed.
        if (currentScreen is DraggableRideDetailsDrawerScreen) {
            if (feedbackViewModel.needsFeedback()) {
                PlexCtaButton(
                    text = LocalContext.current.getString(R.string.end_ride),
                    modifier = Modifier.padding(24.dp),
                    style = CtaButtonStyleSmall,
                    colors = CtaButtonDefaults.smallSecondaryButtonColors()
                ) {
                    // The click event is sent before the details are dismissed, carrying this
                    // route's ride id and proposal uuid.
                    EndTripClickEvent(tripRouteUIModel.rideId, tripRouteUIModel.proposalUuid).send()
                    // The current screen's own onClosed is passed on, so closing goes back through
                    // that screen.
                    dismissTripDetails(
                        tripDetailsViewModel = tripDetailsViewModel,
                        feedbackViewModel = feedbackViewModel,
                        repositoriesContainer = repositoriesContainer,
                        onClosed = currentScreen.onClosed
                    )
                }
            }
        }

        // Leaves section spacing under the last leg, or under the end-ride button when it is
        // shown.
        Spacer(Modifier.height(ViaDesignSystemTheme.dimensions.sectionSpacing))
    }
}

/**
 * Draws one timeline connector between legs: a column of fixed height, inset 43dp at the start and
 * 28dp at the end, in which weight(1f) stretches the dashed line to the full height.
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

/**
 * Draws nothing until the trip details flow reaches Success; then it hands the route, the expiry
 * timer values and the enable flags to the TripDetailsFooter overload that takes them, along with
 * the click handler.
 */
@Composable
fun TripDetailsFooter() {
    val tripDetailsViewModel: TripDetailsViewModel = viewModel()
    val proposalViewModel: ProposalViewModel = viewModel()
    val context = LocalContext.current
    // May be null when no FragmentActivity is found from the context; bookRide then stops after
    // its proposal id check.
    val activity = context.findFragmentActivity()
    val paymentClientsContainer =
        PaymentsEntryPoint
            .from(context)
            .createCompositePaymentClient()
    val uiResult =
        tripDetailsViewModel
            .getTripDetailsFlow()
            .collectAsState()
    val isPickUpPopupVisible = remember { mutableStateOf(false) }

    val tripRouteModel = uiResult.value
    if (tripRouteModel is RequestState.Success) {
        val tripRouteTimeToBoardModel = tripRouteModel.data
        // Read only while the route is loaded, so these state subscriptions exist only on that
        // branch.
        val expiryTime =
            proposalViewModel
                .getExpiryTimerFlow()
                .collectAsState()
        val selectedRideProposalContainer by
            proposalViewModel
                .getSelectedProposalContainerFlow()
                .collectAsState()
        val isBookRideEnabled =
            proposalViewModel
                .getBookRideEnabled()
        val hasTimeToExpiry =
            proposalViewModel
                .getHasTimeToExpiry()
        val isPickupPopupVisible by isPickUpPopupVisible
        val bookRideOnSchedule by isBookRideEnabled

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
                // Books the proposal container that was selected when this composition ran,
                // without going through the view model's button handling.
                bookRide(
                    activity,
                    proposalViewModel,
                    paymentClientsContainer,
                    selectedRideProposalContainer
                )
            } else {
                // Every other proposal type goes to the view model, along with whether the ride
                // schedule needs the pickup popup.
                tripDetailsViewModel.onButtonClicked(
                    data = it,
                    isPickupPopupShowRequired =
                        proposalViewModel.getRideScheduleModel().isPickupPopupShowRequired
                )
            }
        }
    }
}

// Resets the pending dropoff or pickup selection in the trip state machine
private fun resetTripLocation(repositoriesContainer: RepositoriesContainer) {
    // Exactly one event is sent on each call: the dropoff reset when a dropoff is selected, else
    // the pickup reset.
    if (repositoriesContainer.settingsManager.isDropoffSelected()) {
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
 * The order matters: details are marked closed and the caller's callback runs before feedback or
 * the location reset, and pending feedback is shown in place of the reset.
 */
private fun dismissTripDetails(
    tripDetailsViewModel: TripDetailsViewModel,
    feedbackViewModel: FeedbackViewModel,
    repositoriesContainer: RepositoriesContainer,
    onClosed: (() -> Unit)?
) {
    tripDetailsViewModel.onTripDetailsClosed()
    onClosed?.invoke()
    if (feedbackViewModel.hasPendingFeedback()) {
        feedbackViewModel.showPendingFeedback()
    } else {
        resetTripLocation(repositoriesContainer)
    }
}

/**
 * A dialog opened by the user offers cancellation with the given source; otherwise it offers ride
 * sharing.
 */
private fun openOptionsDialog(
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
                OptionsSettings.WithCancellation(cancellationSource, tripDetailsViewModel)
            } else {
                OptionsSettings.WithShareMyRide(shareMyRideViewModel)
            }
        )
    // Shown only if a FragmentActivity can be found; when the dialog is dismissed, the options
    // dialog is marked as no longer shown.
    context.findFragmentActivity()?.let { activity ->
        DialogManagerEntryPoint
            .from(context)
            .showDialog(activity, dialog, true) {
                proposalViewModel.setOptionsDialogShown(false)
            }
    }
}

/**
 * Sends one itinerary impression. Opened from the banner, it reports the ride status and leaves
 * the proposal fields out; otherwise the status is "proposal" and the proposal id, position and
 * type are included.
 */
private fun logTripItineraryImpression(
    tripRouteState: RequestState.Success<TripRouteUIModel>,
    tripDetailsViewModel: TripDetailsViewModel,
    proposalViewModel: ProposalViewModel,
    openFromBanner: Boolean
) {
    val tripRoute = tripRouteState.data
    val rideStatus =
        if (openFromBanner) {
            // Lowercased with Locale.US so the reported status doesn't change with the device
            // locale; it is null when there is no inter-modal data.
            tripDetailsViewModel.getInterModalData()?.rideStatus?.name?.lowercase(Locale.US)
        } else {
            "proposal"
        }
    val multiLegId = tripDetailsViewModel.getMultiLegInfo()?.id
    // The end leg is not counted; a route of a walking leg, a public transport leg and an end leg
    // counts 2.
    val legsCount = tripRoute.legs.filter { it !is TripRouteEndLegUIModel }.size
    // Leg types outside the three named ones map to null and are dropped, so this list can be
    // shorter than legsCount.
    val legNames =
        ArrayList(
            tripRouteState.data.legs
                .filter { it !is TripRouteEndLegUIModel }
                .map {
                    when (it) {
                        is TripRouteWalkingLegUIModel -> it.analyticsName
                        is TripRouteViaLegUIModel -> it.analyticsName
                        is TripRoutePublicTransportLegUIModel -> it.analyticsName
                        else -> null
                    }
                }
                .filterNotNull()
        )
    // These three proposal values are read here in every case, but only the non-banner impression
    // reports them.
    val proposalId = proposalViewModel.getProposalAnalyticsData()?.proposalContainer?.proposal?.proposalId
    val proposalUuid = tripRoute.proposalUuid
    val proposalPosition = proposalViewModel.getProposalAnalyticsData()?.position
    val proposalType = proposalViewModel.getProposalAnalyticsData()?.proposalContainer?.proposal?.proposalType
    // The last positional argument names the source, "banner" or "proposal", from the same flag
    // that picks the rideStatus.
    TripItineraryScreenImpressionAnalyticsLog(
        rideStatus,
        multiLegId,
        legsCount,
        legNames,
        if (!openFromBanner) proposalId else null,
        proposalUuid,
        if (!openFromBanner) proposalPosition else null,
        if (!openFromBanner) proposalType else null,
        tripRoute.mainButton?.title,
        if (openFromBanner) "banner" else "proposal",
        tripRoute = tripRoute,
        isPreview = false
    ).send()
}

/**
 * Starts a booking from the trip details footer. Without a proposal id it logs an exception and
 * does nothing else; without an activity it does nothing.
 */
private fun bookRide(
    activity: FragmentActivity?,
    proposalViewModel: ProposalViewModel,
    paymentClientsContainer: PaymentClientRegistry,
    selectedProposalContainer: RideProposalContainer?
) {
    // The id string from the selected proposal's id container becomes the payment verification's
    // proposal id.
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
                .from(it)
                .getProposalDialogNavigator()

        // The driver search is requested before the payment flow starts, for the same proposal
        // container.
        proposalViewModel.requestSearchForDriver(selectedProposalContainer)
        val verificationRequest =
            PaymentVerificationRequest(
                ProposalViewModel.createPaymentRequestData(selectedProposalContainer),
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

        val analyticsLogFactory =
            AppEntryPoint
                .get()
                .getAnalyticsLogFactory()
        val tracker = AnalyticsComponent.get().getAnalyticsTracker()
        // Only an IllegalStateException from building or sending the log is caught and written as
        // a warning; booking has already started by then.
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
