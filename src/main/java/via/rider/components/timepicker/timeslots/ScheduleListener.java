package via.rider.components.timepicker.timeslots;

import androidx.annotation.Nullable;

/**
 * Used to alert the controller on the ride schedule change
 */
public interface ScheduleListener {
    void onScheduleCleared();
    /**
     * Null means the selection was cleared by a touch on the picker.
     */
    void onScheduleChanged(@Nullable RideSchedule schedule);
}
