/*
 * Renders the ride-scheduling picker. ScheduleRideView reports the booking entrypoint to the
 * optional controller once, then hands off to ArrivalDepartTabs. ArrivalDepartTabs shows one tab
 * per timeslot method plan when there is more than one, and always renders the selected plan
 * through the supplied content lambda. The selected index comes from RideScheduleSelection. Tab
 * clicks only notify the controller, so the shown tab changes only when the caller passes in a new
 * selection.
 */
package via.rider.features.booking_flow.ui.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import via.rider.features.booking_flow.ui.schedule.entities.RideSchedulePlan
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection
import via.rider.features.booking_flow.ui.schedule.entities.TimeslotMethodPlan
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import com.pelvevan.design_system.ViaDesignSystemTheme

@Composable
fun ScheduleRideView(
	bookingFlowEntrypoint: BookingFlowEntrypoint,
	rideSchedulePlan: RideSchedulePlan,
	rideScheduleSelection: RideScheduleSelection,
	isTalkBackMode: Boolean,
	timePickerTextStyle: TextStyle,
	viewController: TimeslotOptionsController?
) {
	// Keyed on Unit, the effect runs once when this composable enters composition, so a later
	// change of bookingFlowEntrypoint is not reported again. With a null controller nothing is
	// sent.
	LaunchedEffect(key1 = Unit){
		viewController?.onEntrypointSelected(bookingFlowEntrypoint)
	}

	ArrivalDepartTabs(
		rideSchedulePlan = rideSchedulePlan,
		rideScheduleSelection = rideScheduleSelection,
		viewController = viewController,
		content =  { timeslot ->
			TimeslotOptionsView(
				timeslotMethodPlan = timeslot,
				rideScheduleSelection = rideScheduleSelection,
				isTalkBackMode = isTalkBackMode,
				timePickerTextStyle = timePickerTextStyle,
				viewController = viewController
			)
		}
	)
}

@Composable
private fun ArrivalDepartTabs(
	rideSchedulePlan: RideSchedulePlan,
	rideScheduleSelection: RideScheduleSelection,
	viewController: TimeslotOptionsController?,
	content: @Composable (timeslot: TimeslotMethodPlan) -> Unit,
) {
	// hasTabs is remembered keyed on rideSchedulePlan, so it is computed again for each new plan.
	// derivedStateOf also re-reads it if timeslotMethodPlans is snapshot state.
	val hasTabs by remember(rideSchedulePlan) { derivedStateOf { rideSchedulePlan.timeslotMethodPlans.size > 1 } }
	// This index is used directly for the indicator position and for the content lookup, so it
	// must be a valid position in timeslotMethodPlans or indexing throws.
	val selectedTabIndex = rideScheduleSelection.selectedTimeslotMethodIndex
	if(hasTabs) {
		Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
			TabRow(
				selectedTabIndex = selectedTabIndex,
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 16.dp),
				backgroundColor = ViaDesignSystemTheme.colors.tabRowBackground,
				contentColor = ViaDesignSystemTheme.colors.tabRowContent,
				indicator = { tabPositions ->
					TabRowDefaults.Indicator(
						modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
						color = ViaDesignSystemTheme.colors.tabIndicator,
					)
				}
			) {
				// Tabs follow list order, so the index passed to selectTimeslot is the plan's
				// position in timeslotMethodPlans.
				rideSchedulePlan.timeslotMethodPlans.forEachIndexed { index, timeslot ->
					Tab(selected = selectedTabIndex == index, onClick = {
						viewController?.selectTimeslot(timeslotIndex = index)
					}) {
						Text(
							text = timeslot.timeslotTitle,
							style = ViaDesignSystemTheme.labels.tabLabel,
							modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp )
						)
					}
				}
			}
				content(rideSchedulePlan.timeslotMethodPlans[selectedTabIndex])
		}
	} else {
			// With a single plan no tab row is drawn, but the index is still applied. Any value
			// other than 0 throws, and an empty plan list throws for every index.
			content(rideSchedulePlan.timeslotMethodPlans[selectedTabIndex])
	}
}
