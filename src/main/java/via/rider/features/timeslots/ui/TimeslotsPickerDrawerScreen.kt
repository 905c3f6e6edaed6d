/*
 * A modal drawer that shows a prescheduling view and, when the view model allows it, a button that
 * confirms the schedule. Content observes the Hilt view model's scheduleButtonVisible LiveData and
 * recomposes to show or hide the button. Pressing it confirms the schedule on the view model and
 * then calls onTimeslotSelected. WithScope wraps the content with a back handler and logs one
 * scheduler impression tagged with the given source.
 */
package via.rider.features.timeslots.ui

import android.view.LayoutInflater
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvevan.design_system.ViaDesignSystemTheme
import ridewithvia.mts.maricopamet.R
import via.rider.analytics.logs.trip.SchedulerImpressionAnalyticsLog
import via.rider.components.CustomButton
import via.rider.components.timepicker.ProposalPreschedulingView
import via.rider.features.common.drawer.DrawerScreen
import via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource

@StabilityInferred(parameters = 1)
class TimeslotsPickerDrawerScreen(
    private val source: SchedulerOpenAnalyticsSource,
    private val onBackPressed: (() -> Unit)?,
    private val onTimeslotSelected: () -> Unit
) : DrawerScreen.Modal() {

    @Composable
    override fun Content() {
        // Hilt resolves the view model for the current ViewModelStoreOwner, so every recomposition
        // gets the same instance.
        val viewModel = hiltViewModel<PrescheduleTimeslotsViewModel>()

        val scheduleButtonVisible by viewModel.scheduleButtonVisible.observeAsState()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AndroidView(
                factory = { context ->
                    ProposalPreschedulingView(context).apply {
                        // The factory runs only when this view is first created, so lockStep and
                        // the back listener are applied once. A null onBackPressed makes the back
                        // click do nothing.
                        lockStep()
                        setOnBackClickListener {
                            onBackPressed?.invoke()
                        }
                    }
                },
            )
            // observeAsState yields null until the LiveData emits, so the button stays hidden
            // until a true value arrives.
            if (scheduleButtonVisible == true) {
                AndroidView(
                    factory = { context ->
                        LayoutInflater.from(context)
                            .inflate(R.layout.proposal_done_button_compose, null, false)
                            .apply {
                                (this as? CustomButton)?.let { button ->
                                    button.setText(context.getString(R.string.proposal_schedule_btn))
                                    // The schedule is confirmed on the view model before the
                                    // caller is told a timeslot was selected.
                                    button.setOnClickListener {
                                        viewModel.confirmSchedule()
                                        onTimeslotSelected()
                                    }
                                }
                            }
                    },
                    modifier =
                        Modifier.fillMaxWidth()
                            .padding(
                                start = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                                end = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                                bottom = ViaDesignSystemTheme.dimensions.bottomPadding()
                            )
                )
            }
        }
    }

    @Composable
    override fun WithScope(content: @Composable () -> Unit) {
        // The handler is enabled only when a callback exists. Otherwise system back falls through
        // to other handlers.
        BackHandler(onBackPressed != null) {
            onBackPressed?.invoke()
        }
        // A constant key makes the effect run once each time this scope enters composition, not on
        // every recomposition.
        LaunchedEffect(true) {
            SchedulerImpressionAnalyticsLog("book_ride", null, source).track()
        }
        content()
    }
}
