/*
 * Builds a RideSchedulePicker for a context and wires its callbacks before loading timeslots from
 * the state captured at construction. When the picker reports that initialization has finished,
 * its current rideSchedule is pushed through onScheduleChanged, so the caller receives a starting
 * value without any user input. Later changes and clears reach the same lambdas through
 * ReselectScheduleListener.
 */
package via.rider.features.timeslots.ui

import android.content.Context
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.timepicker.timeslots.RideSchedulePicker
import via.rider.features.timeslots.state.TimeslotState

internal class ReselectTimeslotDrawerScreenReselectTimeslotPickerContentClosure1x1x1(
    private val state: TimeslotState,
    private val onScheduleChanged: (RideSchedule?) -> Unit,
    private val onChangedByUser: () -> Unit
) : (Context) -> RideSchedulePicker {
    override fun invoke(context: Context): RideSchedulePicker =
        RideSchedulePicker(context).apply {
            setPickerInitializationFinishedListener {
                // rideSchedule is read when the callback fires, so it reflects the picker's value
                // after initialization, not at build time.
                onScheduleChanged(rideSchedule)
            }
            setScheduleListener(ReselectScheduleListener(onScheduleChanged, onChangedByUser))
            // This cast throws unless the state is Available, so the picker must only be built once
            // the timeslots have loaded.
            val loadedState = state as TimeslotState.Available
            // Both listeners are attached before the slots are applied.
            setTimeSlots(
                loadedState.dateList,
                loadedState.timeslotDurationSecond,
                loadedState.timeslotFormatType,
                loadedState.timeslotOffsetMillis
            )
        }
}
