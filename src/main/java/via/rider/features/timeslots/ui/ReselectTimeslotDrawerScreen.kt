/*
 * Shows a modal drawer in which the rider picks a new timeslot for a prescheduled ride. WithScope
 * routes system back presses to HomePrescheduleTimeslotsViewModel and starts one timeslot fetch.
 * Content then reads timeslotsState from ReselectTimeslotViewModel and passes it, with callbacks,
 * to the stateless ReselectTimeslotDrawerContent. That composable lays out the title, subtitle,
 * picker card and two buttons, and ReselectTimeslotPickerContent decides what fills the card based
 * on the state.
 */
package via.rider.features.timeslots.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.timeslots.viewmodel.HomePrescheduleTimeslotsViewModel
import via.rider.features.timeslots.viewmodel.ReselectTimeslotViewModel
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.viewinterop.AndroidView
import com.pelvevan.design_system.DesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCard
import com.pelvevan.design_system.atom.PlexCtaButton
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.features.timeslots.state.TimeslotState
import ridewithvia.mts.maricopamet.R

/**
 * The title, subtitle and button labels are fixed when the screen is constructed, while all
 * changing data comes from the view models.
 */
class ReselectTimeslotDrawerScreen(
    private val title: String,
    private val subtitle: String,
    private val primaryButtonText: String,
    private val secondaryButtonText: String,
) : DrawerScreen.Modal() {

    /**
     * Rounds only the top two corners by 24 dp, because the bottom corners default to zero. The
     * shape is built once per screen instance and returned by shape.
     */
    private val cornerShape: RoundedCornerShape = RoundedCornerShape(24.dp, 24.dp)

    @Composable
    override fun WithScope(content: @Composable () -> Unit) {
        val viewModel: ReselectTimeslotViewModel = viewModel()

        val homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel = hiltViewModel()

        // Enabled unconditionally, so the system back press is intercepted while the drawer is
        // shown and goes to onBackClick, the same action as the secondary button.
        BackHandler(true) {
            homePrescheduleTimeslotsViewModel.onBackClick()
        }

        // The constant key runs the fetch once when WithScope enters composition, not on
        // recomposition. Leaving and re-entering composition starts a new fetch.
        LaunchedEffect(true) {
            viewModel.fetchTimeslotsForSelectedMethod()
        }

        // The drawer body appears only because content is invoked here.
        content()
    }

    @Composable
    override fun Content() {
        val homePrescheduleTimeslotsViewModel: HomePrescheduleTimeslotsViewModel = viewModel()
        val viewModel: ReselectTimeslotViewModel = viewModel()
        // collectAsState recomposes Content on every emission, which refreshes both the picker and
        // the primary button's enabled flag.
        val timeslotState by viewModel.timeslotsState.collectAsState()

        // The primary click calls confirmReselection and then validatePrescheduledRide, in that
        // order. Each schedule change passes the picked RideSchedule, which may be null, straight
        // to setRideSchedule, and onChangedByUser only triggers analytics tracking.
        ReselectTimeslotDrawerContent(
            title = title,
            subtitle = subtitle,
            primaryButtonText = primaryButtonText,
            secondaryButtonText = secondaryButtonText,
            timeslotsState = timeslotState,
            onSecondaryClick = homePrescheduleTimeslotsViewModel::onBackClick,
            onPrimaryClick = {
                viewModel.confirmReselection()
                homePrescheduleTimeslotsViewModel.validatePrescheduledRide()
            },
            onScheduleChanged = { date ->
                viewModel.setRideSchedule(date)
            },
            onChangedByUser = {
                viewModel.trackBookRideAnalytics()
            }
        )
    }

    /**
     * Returns the cached top-rounded shape instead of creating a new one on each read.
     */
    override val shape: RoundedCornerShape
        get() = cornerShape
}

/**
 * Content for the reselect-timeslot drawer.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ReselectTimeslotDrawerContent(
    title: String,
    subtitle: String,
    primaryButtonText: String,
    secondaryButtonText: String,
    timeslotsState: TimeslotState,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    onScheduleChanged: (RideSchedule?) -> Unit,
    onChangedByUser: () -> Unit,
) {
    Column(
        modifier =
            Modifier.semantics {
                // Exposes test tags inside this column as Android resource IDs, so UI automation
                // tools can find the elements.
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and subtitle share the horizontal content padding and have zero bottom
        // padding, so vertical spacing comes from each following element's top padding.
        Text(
            text = title,
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.contentPadding,
                top = DesignSystemTheme.dimensions.sectionSpacing,
                end = DesignSystemTheme.dimensions.contentPadding,
                bottom = 0.dp,
            ),
            style = DesignSystemTheme.labels.title,
        )
        Text(
            text = subtitle,
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.contentPadding,
                top = DesignSystemTheme.dimensions.itemSpacing,
                end = DesignSystemTheme.dimensions.contentPadding,
                bottom = 0.dp,
            ),
            style = DesignSystemTheme.labels.body,
        )
        // The picker sits between the texts and the buttons, and its height is fixed by the card
        // at 200 dp whatever the state.
        ReselectTimeslotPickerContent(
            timeslotsState = timeslotsState,
            onScheduleChanged = onScheduleChanged,
            onChangedByUser = onChangedByUser,
        )
        // The button row gets bottom padding but no top padding, relying on the picker card's own
        // padding above it.
        Row(
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.contentPadding,
                top = 0.dp,
                end = DesignSystemTheme.dimensions.contentPadding,
                bottom = DesignSystemTheme.dimensions.itemSpacing,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons use weight 1f, so they split the width left after the spacer equally.
            PlexCtaButton(
                text = secondaryButtonText,
                modifier = Modifier.weight(1f),
                colors = CtaButtonDefaults.secondaryButtonColors(),
                onClick = onSecondaryClick,
            )
            Spacer(Modifier.width(DesignSystemTheme.dimensions.itemSpacing))
            // Enabled only for Available. In the Idle and Dismissed states this button never fires
            // onPrimaryClick, so confirmation needs loaded timeslots.
            PlexCtaButton(
                text = primaryButtonText,
                modifier = Modifier.weight(1f),
                colors = CtaButtonDefaults.primaryButtonColors(),
                enabled = timeslotsState is TimeslotState.Available,
                onClick = onPrimaryClick,
            )
        }
    }
}

/**
 * Fills the picker card according to the state: the native picker view for Available, a spinner
 * for Dismissed and an error message for Idle.
 */
@Composable
fun ReselectTimeslotPickerContent(
    timeslotsState: TimeslotState,
    onScheduleChanged: (RideSchedule?) -> Unit,
    onChangedByUser: () -> Unit,
    modifier: Modifier =
        Modifier,
) {
    // The caller's modifier comes first, and the padding and the 200 dp height are appended after
    // it.
    PlexCard(
        modifier = modifier.padding(DesignSystemTheme.dimensions.contentPadding).height(200.dp)
    ) {
        when (timeslotsState) {
            is TimeslotState.Available -> {
                // Keyed on the state and both callbacks, so new lambdas or a new Available
                // instance produce a new factory object. Because Available is a plain class, a
                // fresh instance with identical dates still counts as a change.
                val factory = remember(onScheduleChanged, onChangedByUser, timeslotsState) {
                    ReselectTimeslotDrawerScreenReselectTimeslotPickerContentClosure1x1x1(
                        timeslotsState,
                        onScheduleChanged,
                        onChangedByUser,
                    )
                }
                // Hosts a classic Android view created by the factory. No update block is passed,
                // so this call pushes no later state into a view that already exists.
                AndroidView(factory = factory)
            }
            is TimeslotState.Dismissed -> {
                // The Dismissed state shows a small 18 dp progress spinner centered in the card.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = DesignSystemTheme.colors.progressIndicator,
                        strokeWidth = 2.dp,
                    )
                }
            }
            is TimeslotState.Idle -> {
                // The Idle state shows the reselect-timeslot error string centered in the card
                // instead of a picker.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.schedule_reselect_timeslot_error),
                        style = DesignSystemTheme.labels.body,
                    )
                }
            }
            else -> {}
        }
    }
}
