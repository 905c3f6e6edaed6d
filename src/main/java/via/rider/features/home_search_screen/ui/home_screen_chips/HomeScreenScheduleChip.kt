/*
 * Draws the home screen's date-and-time chip from the scheduler state that a Hilt-provided view
 * model exposes as an observable state, labelling it with a formatted selected time, "now" or a
 * prompt to pick a time. The tutorial overlay view model supplies the chip's recorded shape and
 * whether the home search tutorial is still pending, so the chip can be measured and highlighted
 * by that tutorial. A tap opens the booking flow through the drawer router and then logs a
 * schedule-ride click for the home screen.
 */
package via.rider.features.home_search_screen.ui.home_screen_chips

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.helpers.DesignDimensions
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.logs.trip.ScheduleRideClickLog
import via.rider.components.components.select_location_date_cta.SchedulerButtonUiState
import via.rider.components.components.select_location_date_cta.SchedulerButtonViewModel
import via.rider.components.components.select_location_date_cta.SchedulerButtonState
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.common.drawer.DrawerRouter
import via.rider.features.common.drawer.di.DrawerRouterProvider
import via.rider.features.common.ui.BookingFlowChip
import via.rider.features.common.ui.BookingFlowChipCornerRadius
import via.rider.features.tutorial.model.TutorialId
import via.rider.features.tutorial.ui.targetTutorial
import via.rider.features.tutorial.viewmodel.TutorialComposableKey
import via.rider.features.tutorial.viewmodel.TutorialOverlayViewModel
import via.rider.model.ScreenAnalytics
import via.rider.util.DateTimeFormatters
import via.rider.util.ResourceIdUtils

/**
 * The caller's modifier comes first in the chain, so tutorial targeting, button semantics and the
 * test tag are added on top of whatever the caller passes.
 */
@Suppress("FunctionName")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
@UiComposable
fun HomeScreenScheduleChip(
    modifier: Modifier = Modifier
) {
    // The context serves three uses below: building the date formatter, converting the corner
    // radius to pixels, and looking up the drawer router through the application context.
    val context = LocalContext.current
    val viewModel: SchedulerButtonViewModel = hiltViewModel()
    val tutorialOverlayViewModel: TutorialOverlayViewModel = hiltViewModel()
    // Collecting as state makes this composable recompose whenever the view model publishes a new
    // scheduler state.
    val uiState by viewModel.schedulerButtonState.collectAsState()
    // The tutorial highlight takes its corner radius in pixels, so the chip's design radius is
    // converted with the current context.
    val chipCornerRadiusPx = DesignDimensions.toPx(context, BookingFlowChipCornerRadius())
    val feature = TutorialId.HomeSearchScreenTutorial
    // This is the shape stored for the schedule chip under the home search tutorial; it is passed
    // to the tutorial modifier as the target shape.
    val schedulePosition = tutorialOverlayViewModel.getComposableState(feature, TutorialComposableKey.SCHEDULE_CHIP)

    // Binding uiState to a local val lets the branches smart-cast it, which a delegated property
    // cannot do.
    when (val state = uiState) {
        is SchedulerButtonUiState.SchedulerButtonAvailableState -> {
            // Only the available state draws the chip; Hidden and any other state render
            // nothing, so the chip is absent until the view model reports a scheduler state.
            val label = when (val sub = state.schedulerButtonState) {
                is SchedulerButtonState.SelectedTime -> {
                    // A new formatter is built on each recomposition that has a selected time.
                    val formatter = DateTimeFormatters.createFormatter(
                        context,
                        DateTimeFormatters.RiderDateTimeFormat.DateTimeSchedule
                    )
                    formatter.format(sub.selectedTime)
                }
                is SchedulerButtonState.Now -> stringResource(R.string.scheduler_now)
                is SchedulerButtonState.Schedule -> stringResource(R.string.scheduler_when)
            }

            // Retrieve DrawerRouter from the provider
            val drawerRouter: DrawerRouter = DrawerRouterProvider.getDrawerRouter(context.applicationContext)

            // The click handler opens the booking flow first and only then tracks the analytics
            // event.
            BookingFlowChip(
                modifier = modifier
                    .targetTutorial(
                        shouldMeasure = tutorialOverlayViewModel.isTutorialPending(feature),
                        targetShape = schedulePosition,
                        cornerRadiusPx = chipCornerRadiusPx,
                    )
                    .semantics { role = Role.Button }
                    .semantics { this.testTagsAsResourceId = true }
                    .testTag(ResourceIdUtils.getResourceId("dateChipView")),
                text = label,
                contentDescription = stringResource(R.string.talkback_time_and_date_chip, label),
                leadingIconRes = R.drawable.ic_schedule_chip_leading,
                onClick = {
                    drawerRouter.showBookingFlow(BookingFlowEntrypoint.HomeScreen) {
                        // This lambda is handed to showBookingFlow, which decides when it runs;
                        // when it does, it returns the drawer to home search.
                        drawerRouter.showHomeSearch()
                    }
                    ScheduleRideClickLog(ScreenAnalytics.HomeScreen).track()
                }
            )
        }
        is SchedulerButtonUiState.Hidden -> Unit
        else -> Unit
    }
}
