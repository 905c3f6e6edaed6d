/*
 * Callback that receives the weekdays the user has picked.
 */
package via.rider.components.timepicker.timeslots;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WeekdaysListener {

    void onWeekdaysSelected(@NotNull List<DayOfWeek> selectedWeekdays);

}
