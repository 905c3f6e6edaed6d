/*
 * Lets subclasses of ScheduleListener skip onScheduleCleared, which does nothing here.
 */
package via.rider.components.timepicker.timeslots

abstract class ScheduleChangeListener : ScheduleListener {
    override fun onScheduleCleared() {
    }
}
