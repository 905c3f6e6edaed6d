/*
 * Bundles the ride schedule plan, the rider's current schedule selection, the TalkBack flag and a
 * composable that supplies the time picker's text style.
 */
package via.rider.features.booking_flow.entities

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import via.rider.features.booking_flow.ui.schedule.entities.RideSchedulePlan
import via.rider.features.booking_flow.ui.schedule.entities.RideScheduleSelection

data class BookingScheduleRide(
    val rideSchedulePlan: RideSchedulePlan,
    val rideScheduleSelection: RideScheduleSelection,
    val isTalkBackMode: Boolean,
    val timePickerTextStyle: @Composable () -> TextStyle,
) {
    /**
     * Prints only the selection and leaves the plan and the style lambda out of logs.
     */
    override fun toString(): String {
        return "BookingScheduleRide(rideScheduleSelection = $rideScheduleSelection)"
    }
}
