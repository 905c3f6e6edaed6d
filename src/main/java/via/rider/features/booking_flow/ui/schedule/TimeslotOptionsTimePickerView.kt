package via.rider.features.booking_flow.ui.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexWheelPickerSimple
import via.rider.features.booking_flow.ui.common.ExpandableSection
import via.rider.features.booking_flow.ui.common.ExpandableSectionHeader
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan

/**
 * Renders the day and time choice as one expandable section. In TalkBack mode the section is
 * always open and not clickable, the header gets a null expand state and no subtitle, and
 * setStartTimeView is shown instead of the two wheels. Otherwise the open state comes from
 * isTimePickerExpanded and is toggled through onClickExpandToggle. When viewController is null,
 * the wheel callbacks have nothing to call.
 */
@Composable
fun TimeslotOptionsTimePickerView(
    timeslotMethodPlan: TimeslotMethodPlan,
    timePickerTextStyle: TextStyle,
    rideScheduleSelection: RideScheduleSelection,
    isTimePickerExpanded: Boolean,
    isTalkBackMode: Boolean,
    onClickExpandToggle: () -> Unit,
    viewController: TimeslotOptionsController?
) {
    // Added after each wheel's selected item text to build its spoken content description, giving
    // "<item> <this string>".
    val itemSelectedTalkbackText = stringResource(ridewithvia.mts.maricopamet.R.string.talkback_selected)

    // Both wheels and the header index these lists with the selection's indexes, so those indexes
    // must stay below the list sizes.
    val datesWheel = timeslotMethodPlan.availableDays
    val hoursWheel = timeslotMethodPlan.availableTimes

    // isExpanded is ORed with isTalkBackMode, so screen-reader users always reach the content
    // without the toggle, which isClickable below turns off in that mode.
    ExpandableSection(
        modifier = Modifier.padding(
            horizontal = PlexTheme.dimensions.horizontalPadding
        ),
        isExpanded = isTimePickerExpanded || isTalkBackMode,
        onClickExpandToggle = onClickExpandToggle,
        header = {
            val isSelected = if (isTalkBackMode) null else isTimePickerExpanded
            ExpandableSectionHeader(
                isExpanded = isSelected,
                title = describeSelection(timeslotMethodPlan, rideScheduleSelection),
                subtitle = if (isTalkBackMode) null else timeslotMethodPlan.timeslotTimePickerSubtitle,
            )
        },
        content = {
            if (isTalkBackMode) {
                // In TalkBack mode no wheel is composed; setStartTimeView gets the same plan,
                // selection and controller instead.
                setStartTimeView(
                    timeslotMethodPlan,
                    rideScheduleSelection,
                    viewController
                )
            } else {
                Column(
                    modifier = Modifier.wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The day wheel passes byUser on to onDayScrolled, but the time wheel drops it
                    // and calls selectTime with only the index. Only day scrolls therefore tell
                    // user scrolls apart from programmatic ones. Each wheel takes half the row and
                    // shows three rows.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Day picker (weight 1)
                        PlexWheelPickerSimple(
                            modifier = Modifier.weight(1f),
                            selectedIndex = rideScheduleSelection.selectedTimeslotDayIndex,
                            count = datesWheel.size,
                            rowCount = 3,
                            onItemSelected = { index, byUser ->
                                viewController?.onDayScrolled(index, byUser)
                            },
                            timePickerTextStyle = timePickerTextStyle,
                            getItemText = { index ->
                                datesWheel[index].label(datesWheel[index])
                            },
                            selectedItemContentDescription = { selectedItem ->
                                "$selectedItem $itemSelectedTalkbackText"
                            }
                        )
                        // Time picker (weight 1)
                        PlexWheelPickerSimple(
                            modifier = Modifier.weight(1f),
                            selectedIndex = rideScheduleSelection.selectedTimeslotTimeIndex,
                            count = hoursWheel.size,
                            rowCount = 3,
                            onItemSelected = { index, _ ->
                                viewController?.selectTime(index)
                            },
                            timePickerTextStyle = timePickerTextStyle,
                            getItemText = { index ->
                                hoursWheel[index].label(hoursWheel[index])
                            },
                            selectedItemContentDescription = { selectedItem ->
                                "$selectedItem $itemSelectedTalkbackText"
                            }
                        )
                    }
                    // The divider is drawn only when recurringRideSelection.isAvailable is true;
                    // otherwise the column ends right after the wheel row.
                    if (rideScheduleSelection.recurringRideSelection.isAvailable) {
                        PlexDivider()
                    }
                }
            }
        },
        isClickable = !isTalkBackMode
    )
}

// Header text: "<selected day>, <selected time>"
private fun describeSelection(
    timeslotMethodPlan: TimeslotMethodPlan,
    selection: RideScheduleSelection
): String {
    // Neither index is bounds-checked here. An out-of-range selectedTimeslotDayIndex or
    // selectedTimeslotTimeIndex throws IndexOutOfBoundsException while the header is composed.
    val day = timeslotMethodPlan.availableDays[selection.selectedTimeslotDayIndex]
    val time = timeslotMethodPlan.availableTimes[selection.selectedTimeslotTimeIndex]
    // Each entry is labelled by passing itself to its own label function, the same way the wheels
    // build their item text, so the header matches the wheel texts. For example, day index 2 and
    // time index 0 give "<label of day 2>, <label of time 0>".
    return "${day.label(day)}, ${time.label(time)}"
}
