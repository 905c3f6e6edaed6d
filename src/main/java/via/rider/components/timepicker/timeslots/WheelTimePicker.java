/*
 * Wheel picker of ride timeslots. setTimeslots turns start times plus a ride duration into
 * RideSchedule slots, formats each as a time or a start–end range, and wraps them in blank padding
 * rows so that wheel position i + 10 shows slot i. Scroll and selection callbacks map positions
 * back to slots, clamp scrolling to the first and last slot, report the chosen slot to the
 * ScheduleListener, and report moves into an earlier or later day to the DayChangeListener. The
 * fields schedules, selectedSchedule and currentDate are shared by these paths. Every finder reads
 * schedules, so setTimeslots has to run before any lookup.
 */
package via.rider.components.timepicker.timeslots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import ridewithvia.mts.maricopamet.R;
import via.rider.components.timepicker.WheelPicker;
import via.rider.components.timepicker.DayAdapter;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.util.DateUtils2;

public class WheelTimePicker extends WheelPicker<Date> {

    private final ViaLogger logger = ViaLogger.getLogger(WheelTimePicker.class);
    private ScheduleListener scheduleListener;
    private DayChangeListener dayChangeListener;
    /**
     * The slot recorded at the last selection. onItemCurrentScroll compares its day with the newly
     * scrolled slot to detect a day change, and setSelectedItemPosition and the position finders
     * keep it in step.
     */
    private RideSchedule selectedSchedule;
    private TimeslotFormatType formatType;
    /**
     * Rebuilt by each setTimeslots call in input order; index i is shown at wheel position i + 10.
     */
    private List<RideSchedule> schedules;
    /**
     * The day the picker is on. onDayChanged acts only when a new date falls on another calendar
     * day, and a null value here always counts as another day.
     */
    private Date currentDate = null;

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Finds the closest timeslot, preferring the ones on the same day as the given time.
     *
     * @param time       - the time to match
     * @param comparator - the comparator to match
     * @param point      - the point to match from the timeslot ride schedule
     * @return - date which is the closest matching time
     */
    private Date findClosestSchedule(long time, Comparator<RideSchedule> comparator, TimeSlotPoint point) {
        // Requires a non-empty schedules list, because the result is read from index 0 after
        // sorting. Slots on the same calendar day as time, judged by the chosen point, win even
        // when a slot on another day is nearer; all slots are ranked only when none share the day.
        // Example: with slots at 09:00 and 10:00 today and 08:00 tomorrow, and a target of 23:30
        // today, the candidates are 09:00 and 10:00, so 10:00 is returned even though tomorrow's
        // 08:00 is closer.
        Date timeDate = new Date(time);
        List<RideSchedule> sameDaySchedules = new ArrayList<>();
        logger.debug("CHECK_NOW, findClosestValue start, " + this.schedules.size());
        for (RideSchedule schedule : this.schedules) {
            Date itemTime = point == TimeSlotPoint.StartTime
                    ? schedule.getStartTime()
                    : schedule.getEndTime();
            if (isSameDay(timeDate, itemTime)) {
                sameDaySchedules.add(schedule);
            }
        }
        logger.debug("CHECK_NOW, findClosestValue end");
        if (sameDaySchedules.isEmpty()) {
            sameDaySchedules = new ArrayList<>(this.schedules);
        }

        // Sorts a copy, so schedules keeps its order. The sort is stable, so on equal distance the
        // earlier-listed slot wins.
        Collections.sort(sameDaySchedules, comparator);
        if (point == TimeSlotPoint.StartTime) {
            return sameDaySchedules.get(0).getStartTime();
        } else {
            return sameDaySchedules.get(0).getEndTime();
        }
    }

    /**
     * Given a timestamp, returns the latest slot start time (the first slot excluded)
     * that is <= the timestamp, or the timestamp itself if there is none.
     */
    private Date findLatestStartBefore(long timestamp) {
        Date ts = new Date(timestamp);
        List<RideSchedule> list = new ArrayList<>(schedules);

        // iterate from the last item down, skipping the first one
        for (int i = list.size() - 1; i > 0; i--) {
            RideSchedule s = list.get(i);
            Date start = s.getStartTime();
            // Matches a start time equal to or before the timestamp. Scanning downward returns the
            // highest-indexed match. Example: with slots at 09:00, 10:00 and 11:00 and a timestamp
            // of 10:30, 11:00 fails and 10:00 is returned.
            if (start.compareTo(ts) == 0 || start.before(ts)) {
                return start;
            }
        }

        // Reached when no slot after the first qualifies, for example a timestamp of 08:00 with
        // the slots above. The caller then finds no equal start and stays at index 0.
        return ts;
    }

    private String formatSlotRange(RideSchedule slot, TimeslotFormatType format, long offset) {
        // RANGE shows start and end. Any other format, including null, shows only the start. The
        // offset shifts the displayed text only; the stored slots keep their raw times.
        if (TimeslotFormatType.RANGE.equals(format)) {
            return DateUtils2.formatTimeRange(addOffset(slot.getStartTime(), offset), addOffset(slot.getEndTime(), offset));
        } else {
            return DateUtils2.formatTime(addOffset(slot.getStartTime(), offset));
        }
    }

    /**
     * @param desiredTime - the selected time by the user
     *                    Returns the closest value from already defined timeslots in the picker
     */
    private int getClosestItemPosition(long desiredTime) {
        int closestSelection = 0;

        if (schedules != null && !schedules.isEmpty()) {
            logger.debug("CHECK_NOW, getClosestItemStartTime start");

            Date closestItem = findClosestSchedule(desiredTime, (first, second) -> compareStartDistance(desiredTime, first, second), TimeSlotPoint.StartTime);

            // Maps the chosen start time back to a list index. If start times repeat, the first
            // slot with an equal start wins.
            for (int i = 0; i < schedules.size(); i++) {
                if (schedules.get(i).getStartTime().equals(closestItem)) {
                    closestSelection = i;
                    break;
                }
            }
            logger.debug("CHECK_NOW, getClosestItemStartTime end");
        }
        // default value
        if (!ListUtils.isEmpty(schedules) && schedules.size() >= closestSelection - 1) {
            // Side effect: records the chosen slot, so the next scroll's day comparison starts
            // from it.
            selectedSchedule = schedules.get(closestSelection);
        }

        // Converts the slot index to a wheel position by skipping the ten top padding rows, so
        // index 2 becomes position 12.
        return closestSelection + 10;
    }

    /**
     * @param desiredTime - the selected time by the user
     *                    Returns the latest time from already defined timeslots in the picker
     */
    private int getPositionBeforeTime(long desiredTime) {
        int closestSelection = 0;

        if (schedules != null && !schedules.isEmpty()) {
            logger.debug("CHECK_NOW, getClosestItemStartTime start");

            Comparator<RideSchedule> byStartDistance = (first, second) -> compareStartDistanceFromTime(desiredTime, first, second);
            // Finds the latest start at or before the desired time. If that value equals no slot
            // start, closestSelection stays 0.
            Date targetSlot = findLatestStartBefore(desiredTime);

            for (int i = 0; i < schedules.size(); i++) {
                if (schedules.get(i).getStartTime().equals(targetSlot)) {
                    closestSelection = i;
                    break;
                }
            }
            logger.debug("CHECK_NOW, getClosestItemStartTime end");
        }

        // default value
        if (!ListUtils.isEmpty(schedules) && schedules.size() >= closestSelection - 1) {
            selectedSchedule = schedules.get(closestSelection);
        }

        return closestSelection + 10;
    }

    private Date addOffset(Date date, long offset) {
        // A zero offset returns the same Date instance; otherwise a new Date shifted by offset
        // milliseconds is returned.
        if (offset != 0) {
            date = new Date(date.getTime() + offset);
        }
        return date;
    }

    private String formatSlotText(RideSchedule slot, long offset) {
        // A slot that starts at exactly 1 ms is shown with the current-time text instead of a
        // formatted time.
        if (slot.getStartTime().getTime() == 1L) {
            return getCurrentTimeText();
        }
        return formatSlotRange(slot, formatType, offset);
    }

    @NonNull
    private List<RideSchedule> buildSchedules(List<Date> timeslotStartTimes, Long rideDuration, TimeslotFormatType format) {
        Date now = new Date();
        // Stored before the slots are formatted, because formatSlotText reads formatType.
        formatType = format;

        schedules = new ArrayList<>();

        // An empty input keeps the now row selectable. Otherwise it becomes selectable as soon as
        // any start time is not on a later day than now, per DateUtils2.isLaterDay.
        boolean isNowSelectable = ListUtils.isEmpty(timeslotStartTimes);
        for (Date time : timeslotStartTimes) {
            // rideDuration is in seconds: a 10:00 start with 900 gives an end time of 10:15.
            schedules.add(new RideSchedule(time, new Date(time.getTime() + rideDuration * 1000)));
            if (!DateUtils2.isLaterDay(now, time)) {
                isNowSelectable = true;
            }
        }
        setShowNow(isNowSelectable);

        // When now is not selectable, a leading 1 ms slot is dropped so it is never shown. An
        // empty input always makes now selectable, so get(0) only runs when there is an element.
        if (!isNowSelectable && schedules.get(0).getStartTime().getTime() == 1L) {
            schedules.remove(0);
        }

        // Returns a copy, so the caller works on a list separate from the schedules field.
        return new ArrayList<>(schedules);
    }

    private boolean isSameDay(Date time, Date item) {
        // Compares day of month, month and year using the Date getters, which read the default
        // time zone. A null on either side gives false.
        return time != null && item != null &&
                time.getDate() == item.getDate() &&
                time.getMonth() == item.getMonth() &&
                time.getYear() == item.getYear();
    }

    private static int compareStartDistance(long target, RideSchedule first, RideSchedule second) {
        return Long.compare(Math.abs(first.getStartTime().getTime() - target), Math.abs(second.getStartTime().getTime() - target));
    }

    private static int compareStartDistanceFromTime(long target, RideSchedule first, RideSchedule second) {
        return Long.compare(Math.abs(first.getStartTime().getTime() - target), Math.abs(second.getStartTime().getTime() - target));
    }

    /**
     * The throws clause matches the RxJava Predicate signature used by the filter calls below.
     */
    private boolean isSameDayAsSchedule(Date date, RideSchedule schedule) throws Exception {
        return isSameDay(date, schedule.getStartTime());
    }

    @Override
    protected void onItemCurrentScroll(int pos, String item) {
        logger.debug("onItemCurrentScroll(pos = " + pos + "; item = " + item + ")");

        // With no slots there are only padding rows, so there is nothing to clamp to.
        if (ListUtils.isEmpty(schedules)) {
            return;
        }

        // User has reached the top of the top timeslot
        if (pos < 10) {
            // Clamps to position 10, the first slot, and recurses so the normal branch records it.
            // setSelectedItemPosition already stores that slot as selectedSchedule, so the
            // recursive day comparison finds the same day; a 1 ms first slot is the exception and
            // still raises onDayBack.
            setSelectedItemPosition(10);
            onItemSelected(10, "");
            onItemCurrentScroll(10, item);
        }
        // User has reached the bottom of the bottom timeslot
        else if (pos >= adapter.getItemCount() - 10) {
            // With ten padding rows on each side, the last slot sits at itemCount - 11. For 3
            // slots the count is 23, so any position from 13 upward clamps to 12.
            setSelectedItemPosition(adapter.getItemCount() - 11);
            onItemSelected(adapter.getItemCount() - 11, "");
            onItemCurrentScroll(adapter.getItemCount() - 11, item);
        }
        // Otherwise, continue as usual
        else if (!ListUtils.isEmpty(schedules) && pos >= 0 && schedules.size() >= pos - 11) {
            // minus 10 because of the empty items (10 at the top and 10 at the bottom)
            RideSchedule currentSelectedSchedule = schedules.get(pos - 10);
            // A start time of 1 ms or less takes this branch. Only exactly 1 ms raises onDayBack,
            // and that slot becomes the selection without any day comparison.
            if (currentSelectedSchedule != null && currentSelectedSchedule.getStartTime() != null && currentSelectedSchedule.getStartTime().getTime() <= 1) {
                if (currentSelectedSchedule.getStartTime() != null && currentSelectedSchedule.getStartTime().getTime() == 1) {
                    setCurrentDate(currentSelectedSchedule.getStartTime());
                    if (dayChangeListener != null) {
                        dayChangeListener.onDayBack(currentSelectedSchedule);
                    }
                    selectedSchedule = currentSelectedSchedule;
                }
            } else {
                // Without a previous selection no day callback fires; the new slot is only
                // recorded.
                if (selectedSchedule != null) {
                    // The direction comes from DateUtils2 comparing the previous slot's start with
                    // the new one: isEarlierDay reports back, isLaterDay reports next, and the
                    // same day reports nothing.
                    if (currentSelectedSchedule != null && DateUtils2.isEarlierDay(selectedSchedule.getStartTime(), currentSelectedSchedule.getStartTime())) {
                        logger.debug("CHECK_NOW, go day back: " + currentSelectedSchedule.getStartTime());
                        setCurrentDate(currentSelectedSchedule.getStartTime());
                        if (dayChangeListener != null) {
                            dayChangeListener.onDayBack(currentSelectedSchedule);
                        }
                    } else if (currentSelectedSchedule != null && DateUtils2.isLaterDay(selectedSchedule.getStartTime(), currentSelectedSchedule.getStartTime())) {
                        logger.debug("CHECK_NOW, go day next: " + currentSelectedSchedule.getStartTime());
                        setCurrentDate(currentSelectedSchedule.getStartTime());
                        if (dayChangeListener != null) {
                            dayChangeListener.onDayNext(currentSelectedSchedule);
                        }
                    }
                }
                selectedSchedule = currentSelectedSchedule;
            }
        }
    }

    @Override
    protected void onItemSelected(int pos, String item) {
        if (scheduleListener != null && !ListUtils.isEmpty(schedules)) {
            // minus 10 because of the empty items (10 at the top and 10 at the bottom)
            if (pos - 10 < 0) {
                return;
            }
            // Maps the wheel position back to a slot: position 12 reports slot 2.
            scheduleListener.onScheduleChanged(schedules.get(pos - 10));
        }
    }

    @Override
    protected String getItemTitle(Date dayCalendar) {
        return DateUtils2.formatTime(dayCalendar);
    }

    /**
     * Returns the start time of the first timeslot on the given day,
     * or the given date itself if there is no such timeslot.
     */
    public Date findFirstSlotOnDay(Date date) {
        // get the first time slot of that day
        if (date != null && schedules != null && !schedules.isEmpty()) {
            // Copied into an effectively final local so the lambda can read it while date is
            // reassigned.
            Date day = date;
            // Takes the earliest start among the slots on the same calendar day as date;
            // blockingGet(day) returns date itself when no slot matches.
            date = (Date) Observable.fromIterable(schedules)
                    .filter(r -> isSameDayAsSchedule(day, r))
                    .map(RideSchedule::getStartTime)
                    .sorted()
                    .firstElement()
                    .blockingGet(day);
        }

        return date;
    }

    /**
     * Returns the start time of the last timeslot on the given day,
     * or the given date itself if there is no such timeslot.
     */
    public Date findLastSlotOnDay(Date date) {
        if (date != null && schedules != null && !schedules.isEmpty()) {
            Date day = date;
            // Same as findFirstSlotOnDay but sorted in reverse, so the latest start on that day is
            // returned.
            date = (Date) Observable.fromIterable(schedules)
                    .filter(r -> isSameDayAsSchedule(day, r))
                    .map(RideSchedule::getStartTime)
                    .sorted(Collections.reverseOrder())
                    .firstElement()
                    .blockingGet(day);
        }

        return date;
    }

    /**
     * @param newDate : the new day to change to
     * @return - true if time has been changed, false otherwise
     */
    public boolean onDayChanged(Date newDate) {
        logger.debug("CHECK_NOW, onDayChanged() : newDate = " + newDate + ", mCurrentDate = " + currentDate);

        // Acts only when a new date is given, that date lies on another calendar day than
        // currentDate, and a slot is selected.
        if (newDate != null && !isSameDay(newDate, currentDate) && getSelectedStartTime() != null) {
            long currentStartTime = getSelectedStartTime().getTime();
            // Keeps the selected slot's time of day and moves it onto the new date: a Monday 14:30
            // selection with a Wednesday newDate gives Wednesday 14:30.
            Date newStartTime = new Date(getSelectedStartTime().getTime());
            newStartTime.setYear(newDate.getYear());
            newStartTime.setMonth(newDate.getMonth());
            newStartTime.setDate(newDate.getDate());

            // For a selected 1 ms slot, the time of day is replaced by the start of the new date
            // in the default time zone.
            if (currentStartTime == 1L) {
                newStartTime = LocalDate.fromDateFields(newStartTime).toDateTimeAtStartOfDay().toDate();
            }

            logger.debug("CHECK_NOW, onDayChanged(): START");

            // Selects the nearest slot, preferring slots on the new date. currentDate is updated
            // only after this call.
            setSelectedTime(newStartTime.getTime());

            logger.debug("CHECK_NOW, onDayChanged(), END, current time : " + newStartTime);

            setCurrentDate(newDate);
            return true;
        }

        return false;
    }

    /**
     * Selects the timeslot closest to the desired time.
     *
     * @param desiredTime - The newly selected time slot that the user wants
     */
    public void setSelectedTime(long desiredTime) {
        // getClosestItemPosition also stores selectedSchedule before the position is applied.
        setSelectedItemPosition(getClosestItemPosition(desiredTime));
    }

    /**
     * Selects the latest timeslot starting at or before the desired time.
     *
     * @param desiredTime - The newly selected time slot that the user wants
     */
    public void setSelectedTimeBefore(long desiredTime) {
        setSelectedItemPosition(getPositionBeforeTime(desiredTime));
    }

    public void selectNowPosition() {
        // Position 10 is the first slot after the top padding.
        setSelectedItemPosition(10);
    }

    @Override
    protected String getCurrentTimeText() {
        return getResources().getString(R.string.scheduler_now);
    }

    @Override
    public int getDefaultItemPosition() {
        // When the now row is shown, the first slot is the default; otherwise the slot nearest the
        // current time is.
        return isShowNow() ? 10 : getClosestItemPosition(System.currentTimeMillis());
    }

    @Nullable
    public String getFormattedTimeFrame() {
        // Returns the row text at the current position, which can be the current-time text or a
        // padding row.
        return adapter != null ? adapter.getItem(getCurrentItemPosition()) : null;
    }

    /**
     * @return the start time of the last loaded timeslot, or null if there is none
     */
    public Date getLastAvailableTimeSlot() {
        // Last in list order, which is the order of the start times passed to setTimeslots.
        return ListUtils.isEmpty(schedules) ? null : schedules.get(schedules.size() - 1).getStartTime();
    }

    public Date getSelectedEndTime() {
        if (TimeslotFormatType.RANGE.equals(formatType)) {
            if (ListUtils.isEmpty(schedules)) {
                return null;
            }
            // Positions outside the slots fall back to slot 0: both negative indexes and indexes
            // past the end map to 0.
            int slotPosition = getCurrentItemPosition() - 10;
            int endIndex = slotPosition < schedules.size() ? Math.max(slotPosition, 0) : 0;
            return schedules.get(endIndex).getEndTime();
        } else {
            // Formats other than RANGE report the start time as the end.
            return getSelectedStartTime();
        }
    }

    public Date getSelectedStartTime() {
        if (!ListUtils.isEmpty(schedules)) {
            int pos = getCurrentItemPosition() - 10;
            // Any position outside the slots, such as a padding row, reads slot 0.
            if (pos < 0 || pos >= schedules.size()) {
                pos = 0; // safe fallback
            }
            return schedules.get(pos).getStartTime();
        } else {
            return null;
        }
    }

    public TimeslotFormatType getTimeslotFormatType() {
        return formatType;
    }

    public void setTimeslots(List<Date> timeslotStartTimes, Long rideDuration,
                             TimeslotFormatType format, long offset) {
        // Must run first: it replaces schedules and formatType and sets the now flag that
        // getDefaultItemPosition reads.
        List<RideSchedule> slots = buildSchedules(timeslotStartTimes, rideDuration, format);

        // Padding rows before and after the slot texts keep slot i at position i + 10.
        List<String> intermediate = new ArrayList<>(getEmptyItems());
        for (RideSchedule item : slots) {
            intermediate.add(formatSlotText(item, offset));
        }

        intermediate.addAll(getEmptyItems());

        this.adapter = new DayAdapter(intermediate);
        setAdapter(adapter);
        // The default is applied only after the new adapter is set, so the position refers to the
        // new rows.
        setSelectedItemPosition(getDefaultItemPosition());

        AnnouncementValidator.validate();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        String description = getContext().getString(R.string.talkback_time_picker_description);
        // Puts the picker description in front of the description set by the base class.
        info.setContentDescription(description + ", " + info.getContentDescription());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a touch-down with a day listener attached reports the touch and sends a null
        // schedule, rather than calling onScheduleCleared. The event reaches the base class in
        // every case.
        if (e.getAction() == MotionEvent.ACTION_DOWN && dayChangeListener != null) {
            dayChangeListener.onUserTouch();
            if (scheduleListener != null) {
                scheduleListener.onScheduleChanged(null);
            }
        }
        return super.onTouchEvent(e);
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public void setDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public void setScheduleListener(ScheduleListener listener) {
        this.scheduleListener = listener;
    }

    @Override
    public void setSelectedItemPosition(int position) {
        super.setSelectedItemPosition(position);
        // Keeps selectedSchedule in step with the wheel. Whenever slots exist, the position must
        // lie between 10 and the last slot's position, because position - 10 is used as the slot
        // index.
        if (ListUtils.safeSize(schedules) > 0) {
            selectedSchedule = schedules.get(position - 10);
        }
    }

    /**
     * Chooses whether findClosestSchedule matches days by, and returns, a slot's start time or its
     * end time.
     */
    enum TimeSlotPoint {
        StartTime,
        EndTime
    }

}
