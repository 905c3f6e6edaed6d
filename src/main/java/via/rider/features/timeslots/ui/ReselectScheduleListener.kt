/*
 * Adapts the picker's ScheduleListener callbacks to two lambdas: a new schedule, possibly null, is
 * passed on unchanged, and a cleared schedule is reported as a user change.
 */
package via.rider.features.timeslots.ui

import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.timepicker.timeslots.ScheduleListener

class ReselectScheduleListener internal constructor(
    private val onScheduleChanged: (RideSchedule?) -> Unit,
    private val onChangedByUser: () -> Unit
) : ScheduleListener {
    /**
     * A clear only signals the user change. It does not call onScheduleChanged with null.
     */
    override fun onScheduleCleared() {
        onChangedByUser()
    }

    override fun onScheduleChanged(rideSchedule: RideSchedule?) {
        onScheduleChanged.invoke(rideSchedule)
    }
}
