/*
 * Renders the recurring-ride part of the scheduling screen with Compose. A switch header expands
 * to show day-of-week circles or a wheel of predefined intervals, an optional disclaimer, and an
 * end-date section. TimeslotOptionsRecurringRideView reads the TimeslotMethodPlan and the current
 * RideScheduleSelection. It picks which sub-view to show by safe casts on the selection and its
 * type, and passes the controller down. The input handlers written out here keep no state of their
 * own: they call TimeslotOptionsController or onToggleRecurring, and the screen shows the change
 * only when it recomposes with a new selection.
 */
package via.rider.features.booking_flow.ui.schedule

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.PlexTheme
import com.pelvevan.design_system.atom.PlexDivider
import com.pelvevan.design_system.atom.PlexWheelPickerSimple
import com.pelvevan.design_system.molecule.PlexToggle
import via.rider.features.booking_flow.ui.common.ExpandableSection
import via.rider.features.booking_flow.ui.common.ExpandableSectionHeader
import via.rider.features.booking_flow.ui.schedule.entities.RecurringRideAvailability
import via.rider.features.booking_flow.ui.schedule.entities.RecurringRideSelection
import via.rider.features.booking_flow.ui.schedule.entities.RecurringSelectionType
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.features.booking_flow.usecases.RecurringDay
import via.rider.features.booking_flow.usecases.RecurringRideEndSelection
import ridewithvia.mts.maricopamet.R

/**
 * Draws one day as a circle with its short label centered over it; the look comes from isSelected
 * and day.isSelectable.
 */
@Composable
private fun DaySelectionView(
    day: RecurringDay,
    isSelected: Boolean,
    viewController: TimeslotOptionsController?,
) {
    // Only selectable days get an outline; an unselectable day shows just the disabled fill.
    val borderColor = when {
        day.isSelectable -> PlexTheme.colors.contentPrimary
        else -> null
    }
    // Branch order matters here: a day that is both selected and unselectable gets the selected
    // fill, not the disabled one.
    val fillColor = when {
        isSelected -> PlexTheme.colors.backgroundSelected
        !day.isSelectable -> PlexTheme.colors.backgroundDisabled
        else -> null
    }
    // Follows the same precedence as the fill so the text stays readable on the selected
    // background.
    val textColor = when {
        isSelected -> PlexTheme.colors.contentOnSelected
        !day.isSelectable -> PlexTheme.colors.contentDisabled
        else -> PlexTheme.colors.contentPrimary
    }
    val textStyle = PlexTheme.labels.dayLabel.copy(color = textColor)
    // Converts the label's font size to dp so the circle scales with text size; for example, 14sp
    // at font scale 1 gives a 14dp text width and a 35dp circle (2.5 times).
    val textStyleWidth = with(LocalDensity.current) {
        textStyle.fontSize.toDp()
    }
    // The Box carries the accessibility node as a checkbox with the selected state and the day's
    // own label, so the circle reads as one control.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .semantics(mergeDescendants = false) {
                this.selected = isSelected
                this.role = Role.Checkbox
                this.contentDescription = day.accessibilityLabel
            }
            .clickable(enabled = day.isSelectable) {
                // With a null controller the tap is consumed but nothing changes.
                viewController?.selectRecurringDay(day)
            }
    ) {
        Canvas(
            modifier = Modifier.size(size = textStyleWidth.times(2.5f))
        ) {
            // The fill is drawn before the stroke so the outline stays visible on top of it.
            fillColor?.let {
                drawCircle(color = it, style = Fill)
            }
            borderColor?.let {
                drawCircle(
                    color = it,
                    style = Stroke()
                )
            }
        }
        // The text is one font size wide and centered in the larger circle; clearAndSetSemantics
        // drops its default semantics, leaving only what the given properties set.
        Text(
            text = day.label,
            textAlign = TextAlign.Center,
            style = textStyle,
            modifier = Modifier
                .width(width = textStyleWidth)
                .clearAndSetSemantics(
                    properties = TimeslotOptionsRecurringRideViewDaySelectionViewClosure3x2
                )
        )
    }
}

/**
 * Shows the section that picks when a recurring ride stops, either as a switch header or a plain
 * expandable header.
 */
@Composable
fun EndRecurringRideDateView(
    rideScheduleSelection: RideScheduleSelection,
    isTalkBackMode: Boolean,
    viewController: TimeslotOptionsController?,
) {
    val selection = rideScheduleSelection.recurringEndDayDrawerSelection
    // For the endless variant the section is open exactly when the ride is not endless, for
    // example after switching the end date on; the strict variant keeps its own isExpanded flag.
    val isExpanded = when (selection) {
        is RecurringRideEndSelection.EndlessRecurringRideEndSelection -> !selection.isEndless
        is RecurringRideEndSelection.StrictRecurringRideEndSelection -> selection.isExpanded
    }
    val itemSelectedTalkbackText = stringResource(id = R.string.talkback_selected)
    val recurringRides = rideScheduleSelection.availableRecurringEndDays
    val title = stringResource(id = R.string.scheduler_title_repeat_end)
    // When the ride is endless the subtitle is the never-ending text; otherwise it uses the label
    // of the chosen end day. An out-of-range index makes getOrNull return null, so no subtitle is
    // shown.
    val subTitle =
        if (selection is RecurringRideEndSelection.EndlessRecurringRideEndSelection && selection.isEndless) {
            stringResource(id = R.string.scheduler_title_repeat_end_subtitle_never_ending)
        } else {
            recurringRides.getOrNull(selection.selectedRecurringRideIndex)?.let {
                stringResource(id = R.string.scheduler_title_repeat_end_subtitle_patten, it.label)
            }
        }
    // A tap on the section goes to onEndRepeatToggled; the expanded state changes only through a
    // new selection.
    ExpandableSection(
        isExpanded = isExpanded,
        onClickExpandToggle = {
            viewController?.onEndRepeatToggled()
        },
        header = {
            when (selection) {
                is RecurringRideEndSelection.EndlessRecurringRideEndSelection -> {
                    // The switch's checked state mirrors isExpanded, so turning it on is what
                    // reveals the end-date picker.
                    RecurringRideHeaderWithSwitch(
                        title = title,
                        subTitle = subTitle,
                        isExpanded = isExpanded,
                        onEndRepeatBtnClick = TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure2x1(
                            viewController
                        ),
                    )
                }

                is RecurringRideEndSelection.StrictRecurringRideEndSelection -> {
                    // The strict variant has no switch, because an end date is always required
                    // there.
                    ExpandableSectionHeader(
                        modifier = Modifier.padding(top = PlexTheme.dimensions.textSpacing),
                        // no expand state is announced in talkback mode
                        isExpanded = isExpanded.takeIf { !isTalkBackMode },
                        title = title,
                        subtitle = subTitle,
                    )
                }
            }
        },
        content = {
            Column {
                // Under TalkBack the wheel picker is replaced by setEndRecurringTimeView.
                if (isTalkBackMode) {
                    setEndRecurringTimeView(rideScheduleSelection, viewController)
                } else {
                    // The wheel lists every available end day with five rows visible, starting at
                    // the stored index.
                    PlexWheelPickerSimple(
                        count = recurringRides.size,
                        selectedIndex = selection.selectedRecurringRideIndex,
                        rowCount = 5,
                        onItemSelected = TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure3x1x1(
                            viewController
                        ),
                        getItemText = TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure3x1x2(
                            recurringRides
                        ),
                        selectedItemContentDescription = remember(itemSelectedTalkbackText) {
                            // Keyed on the localized string so the description object is rebuilt
                            // only when that text changes.
                            TimeslotOptionsRecurringRideViewEndRecurringRideDateViewClosure3x1x3x1(
                                itemSelectedTalkbackText
                            )
                        },
                    )
                }
            }
        },
    )
}

/**
 * Lays out the custom day circles in one row.
 */
@Composable
private fun RecurringDaysView(
    customRecurringDaySelection: RecurringRideSelection.CustomRecurringDaySelection,
    viewController: TimeslotOptionsController?,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(top = 8.dp)
    ) {
        // Horizontal scrolling lets the row overflow on narrow screens instead of clipping the
        // last days.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly,
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(top = 8.dp)
        ) {
            // A day counts as selected when any entry in selectedRecurringDaysWithDefault has the
            // same dayType. Matching is by type, not by object, so a Monday entry lights the
            // Monday circle even if it is a different instance.
            customRecurringDaySelection.availableRecurringDays.forEach { day ->
                val isSelected =
                    customRecurringDaySelection.selectedRecurringDaysWithDefault.any { selectedDay ->
                        selectedDay.dayType == day.dayType
                    }
                DaySelectionView(
                    day = day,
                    isSelected = isSelected,
                    viewController = viewController
                )
            }
        }
    }
}

/**
 * Shows the predefined repeat intervals as a three-row wheel.
 */
@Composable
private fun RecurringIntervalsView(
    style: TextStyle,
    selectionType: RecurringSelectionType.PreDefinedRecurringInterval,
    selection: RecurringRideSelection.PreDefinedRecurringIntervalSelection,
    viewController: TimeslotOptionsController?,
) {
    // The wheel count and the index lookups both use availableRecurringIntervals, so indexes stay
    // in the range 0 to size minus 1.
    val dropDownItemCount = selectionType.availableRecurringIntervals.size
    // Only the chosen index is sent to the controller, and an interval with no subtitle shows as
    // an empty row.
    PlexWheelPickerSimple(
        selectedIndex = selection.selectedRecurringOptionIndex,
        count = dropDownItemCount,
        timePickerTextStyle = style,
        rowCount = 3,
        onItemSelected = { index, _ ->
            viewController?.selectRecurringOption(
                selectedRecurringOptionIndex = index,
            )
        },
        getItemText = { index ->
            selectionType.availableRecurringIntervals[index].subTitle ?: ""
        },
        selectedItemContentDescription = TimeslotOptionsRecurringRideViewRecurringIntervalsViewClosure3,
    )
}

/**
 * A title and subtitle with a toggle on the right; the caller owns the checked state through
 * isExpanded.
 */
@Composable
private fun RecurringRideHeaderWithSwitch(
    title: String,
    subTitle: String? = null,
    isExpanded: Boolean,
    isEnabled: Boolean = true,
    onEndRepeatBtnClick: () -> Unit,
) {
    // This text gives the spoken on/off state, because clearing the row's semantics hides the
    // toggle's own state.
    val talkBackText =
        if (isExpanded) stringResource(id = R.string.talkback_selected) else stringResource(
            id = R.string.talkback_not_selected
        )
    Column {
        // The whole row is announced once as "title, subtitle, state"; a null subtitle leaves an
        // empty middle part, as in "title, , state".
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(bottom = PlexTheme.dimensions.textSpacing)
                .clearAndSetSemantics {
                    contentDescription = "$title, ${subTitle ?: ""}, $talkBackText"
                    // The switch role is set only when enabled, so a disabled header is not
                    // offered as an operable switch.
                    if (isEnabled) {
                        role = Role.Switch
                    }
                }
        ) {
            // The weight lets the text take the remaining width, which pushes the toggle to the
            // right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, style = PlexTheme.labels.title)
                subTitle?.let {
                    Text(
                        text = it,
                        color = PlexTheme.colors.contentSecondary,
                        style = PlexTheme.labels.subtitle,
                        modifier = Modifier.padding(top = PlexTheme.dimensions.textSpacing)
                    )
                }
            }
            // The new checked value is ignored; the callback fires, and the toggle only flips when
            // the caller passes a new isExpanded.
            PlexToggle(
                checked = isExpanded,
                onCheckedChange = { onEndRepeatBtnClick() },
                enabled = isEnabled,
            )
        }
    }
}

/**
 * Entry point: builds the recurring section from the plan and the selection, or nothing for plans
 * that allow one-time rides only.
 */
@Composable
fun TimeslotOptionsRecurringRideView(
    timeslotMethodPlan: TimeslotMethodPlan,
    rideScheduleSelection: RideScheduleSelection,
    timePickerTextStyle: TextStyle,
    isTalkBackMode: Boolean,
    onToggleRecurring: () -> Unit,
    viewController: TimeslotOptionsController?,
) {
    val recurringSelectionType = timeslotMethodPlan.recurringSelectionType
    // This early return skips every composable below, including the end-date section.
    if (recurringSelectionType == RecurringSelectionType.OnTimeOnlyRides) {
        /**
         * if Recurring Selection Type doesn't support selectionType,i.e OnTimeOnlyRides don't show anything
         */
        return
    }
    // Captured so getString can run inside derivedStateOf, where the composable stringResource
    // cannot be called.
    val context = LocalContext.current
    val isRecurringRideActive = rideScheduleSelection.isRecurringRideActive
    // These safe casts give null when the selection is of the other kind, and the null values
    // decide which picker appears.
    val recurringIntervalSelectionType =
        recurringSelectionType as? RecurringSelectionType.PreDefinedRecurringInterval
    val recurringRideSelection = rideScheduleSelection.recurringRideSelection
    val recurringRideDaySelection =
        recurringRideSelection as? RecurringRideSelection.CustomRecurringDaySelection
    val recurringRideIntervalSelection =
        recurringRideSelection as? RecurringRideSelection.PreDefinedRecurringIntervalSelection
    val availability = recurringRideSelection.availability
    // A disabled availability closes the section, blocks clicks and replaces the subtitle with its
    // message.
    val isRideDisabled = availability is RecurringRideAvailability.RecurringRideDisabled

    // Keyed on the plan type, the interval selection and the active flag, so the title is
    // recomputed when any of them changes.
    val recurringRideTitle by remember(
        recurringIntervalSelectionType,
        recurringRideIntervalSelection,
        isRecurringRideActive
    ) {
        derivedStateOf {
            // if recurring Option is selected, show label of recurring option
            // on recurring option button, otherwise show common bookingTitle
            val intervals = recurringIntervalSelectionType?.availableRecurringIntervals
            val selectedIndex = recurringRideIntervalSelection?.selectedRecurringOptionIndex
            // For example, if the ride is active, index 1 is chosen and intervals[1] has a
            // subtitle, that subtitle becomes the title. If the ride is inactive or the subtitle
            // is null, the generic recurring title is used.
            val selectedSubTitle =
                if (intervals == null || selectedIndex == null) null else intervals[selectedIndex].subTitle
            selectedSubTitle?.takeIf {
                isRecurringRideActive
            } ?: context.getString(R.string.scheduler_title_recurring_ride)
        }
    }

    // Recomputed only when isRideDisabled changes.
    val recurringRideSubtitle by remember(isRideDisabled) {
        derivedStateOf {
            if (isRideDisabled) (availability as RecurringRideAvailability.RecurringRideDisabled).message
            else context.getString(R.string.recurringBookingSubtitle)
        }
    }

    // The same active-and-enabled value drives both the section's expansion and the header switch,
    // so they cannot disagree.
    ExpandableSection(
        modifier = Modifier.padding(horizontal = PlexTheme.dimensions.screenPadding),
        isExpanded = isRecurringRideActive && !isRideDisabled,
        isClickable = !isRideDisabled,
        onClickExpandToggle = onToggleRecurring,
        header = {
            RecurringRideHeaderWithSwitch(
                title = recurringRideTitle,
                subTitle = recurringRideSubtitle,
                isExpanded = isRecurringRideActive && !isRideDisabled,
                isEnabled = !isRideDisabled,
                onEndRepeatBtnClick = remember(onToggleRecurring) {
                    // Wrapped in remember so the header gets the same callback object until
                    // onToggleRecurring changes.
                    TimeslotOptionsRecurringRideViewTimeslotOptionsRecurringRideViewClosure3x1x1(onToggleRecurring)
                },
            )
        },
        content = {
            Column() {
                //Recurring Options
                recurringRideDaySelection?.let {
                    // Day circles appear only for a custom-day selection.
                    RecurringDaysView(
                        customRecurringDaySelection = recurringRideDaySelection,
                        viewController = viewController
                    )
                }
                // The interval wheel needs both a predefined-interval plan type and a
                // predefined-interval selection; if either is missing, no wheel is shown.
                recurringIntervalSelectionType?.let { selectionType ->
                    recurringRideIntervalSelection?.let { selection ->
                        RecurringIntervalsView(
                            style = timePickerTextStyle,
                            selectionType = selectionType,
                            selection = selection,
                            viewController = viewController
                        )
                    }
                }
                // The disclaimer is shown only when the plan asks for it.
                if (timeslotMethodPlan.shouldShowRecurringDisclaimer)
                    Text(
                        text = stringResource(R.string.recurringBookingExplanationTitle),
                        style = PlexTheme.labels.caption,
                        color = PlexTheme.colors.contentTertiary,
                        modifier = Modifier.padding(top = PlexTheme.dimensions.paragraphSpacing)
                    )
                PlexDivider(
                    modifier = Modifier.padding(top = PlexTheme.dimensions.screenPadding)
                )

                // The end-date section is always inside the expanded content, so it appears only
                // while recurring is on and enabled.
                EndRecurringRideDateView(
                    rideScheduleSelection = rideScheduleSelection,
                    isTalkBackMode = isTalkBackMode,
                    viewController = viewController
                )
            }

        },
    )
}
