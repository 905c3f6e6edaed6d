package via.rider.components.timepicker.timeslots;

/**
 * Notified when the time picker moves to another day or is touched.
 */
public interface DayChangeListener {
    /**
     * Called with the slot that was scrolled to when it lies on an earlier day.
     */
    void onDayBack(RideSchedule schedule);    // going back/backward
    /**
     * Called with the slot that was scrolled to when it lies on a later day.
     */
    void onDayNext(RideSchedule schedule);    // going next/forward
    void onUserTouch();   // user interacted with timepicker
}
