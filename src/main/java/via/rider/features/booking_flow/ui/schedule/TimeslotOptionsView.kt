/*
 * Lays out the ride scheduling section as a column: a time picker on top and, below it, recurring
 * ride options. The options appear and disappear with animation, following whether the current
 * selection says recurring rides are available. Plan and selection data flow down into both child
 * views, and rider choices flow back up through the shared controller. The only state held here is
 * whether the picker is expanded; it starts expanded.
 */
package via.rider.features.booking_flow.ui.schedule

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.pelvevan.design_system.PlexTheme
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

@Composable
fun TimeslotOptionsView(
    timeslotMethodPlan: TimeslotMethodPlan,
    rideScheduleSelection: RideScheduleSelection,
    isTalkBackMode: Boolean,
    timePickerTextStyle: TextStyle,
    viewController: TimeslotOptionsController?,
) {

    // Kept in remember, so the value survives recomposition but not leaving composition. It stays
    // local and never reaches the controller.
    var isTimePickerExpanded by remember { mutableStateOf(true) }

    Column(
        modifier = Modifier.padding(top = PlexTheme.dimensions.spacing()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The picker only reports expand taps through this lambda; the flip itself happens here.
        TimeslotOptionsTimePickerView(
            timeslotMethodPlan = timeslotMethodPlan,
            timePickerTextStyle = timePickerTextStyle,
            rideScheduleSelection = rideScheduleSelection,
            isTimePickerExpanded = isTimePickerExpanded,
            isTalkBackMode = isTalkBackMode,
            onClickExpandToggle = {
                isTimePickerExpanded = !isTimePickerExpanded
            },
            viewController = viewController,
        )

        // When isAvailable becomes false, the recurring view animates out rather than vanishing at
        // once.
        AnimatedVisibility(visible = rideScheduleSelection.recurringRideSelection.isAvailable) {
            // Any recurring toggle, on or off, also collapses the picker. With a null controller,
            // the collapse still happens.
            TimeslotOptionsRecurringRideView(
                timeslotMethodPlan = timeslotMethodPlan,
                rideScheduleSelection = rideScheduleSelection,
                timePickerTextStyle = timePickerTextStyle,
                isTalkBackMode = isTalkBackMode,
                onToggleRecurring = {
                    viewController?.onRecurringRideToggled()
                    isTimePickerExpanded = false
                },
                viewController = viewController,
            )
        }
    }

}
