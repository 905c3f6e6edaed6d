/*
 * Combines a day wheel and a time wheel into one view that reports a single RideSchedule to a
 * ScheduleListener. Choosing a day passes the date to the time wheel through onDayChanged. When
 * that call returns true, the listener first gets onScheduleCleared, then the new schedule. The
 * time wheel can also move the day wheel, because the day wheel is its DayChangeListener. Callers
 * load slots through setTimeSlots; once both wheels report they are initialized, the
 * PickerInitListener is told, and getRideSchedule or getDate then read the combined choice.
 */
package via.rider.components.timepicker.timeslots;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.timepicker.WheelPicker;
import via.rider.StyleableIds;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.logging.ViaLogger;

public class RideSchedulePicker extends LinearLayout implements WheelPicker.PickerInitListener {

    private static final ViaLogger logger = ViaLogger.getLogger(RideSchedulePicker.class);
    /**
     * Used by setTimeSlots in place of a null offset.
     */
    private static final Long defaultOffset = 1800L;

    public WheelDayPicker dayPicker;
    public WheelTimePicker timePicker;
    /**
     * Counts onPickerInitialized calls from the two wheels. setTimeSlots resets it to zero so that
     * a new load is reported again only after both wheels have finished.
     */
    private int initializedCount = 0;
    private ScheduleListener scheduleListener;
    private WheelPicker.PickerInitListener pickerInitListener;

    private View upperSelectionLine;
    private View bottomSelectionLine;
    private View timePickerDisabler;
    /**
     * Copied into every RideSchedule built by getRideSchedule; starts as one-time (OT), so
     * schedules are not recurring until setRecurringType changes it.
     */
    private RecurringType recurringType = RecurringType.OT;

    public RideSchedulePicker(Context context) {
        this(context, null);
    }

    public RideSchedulePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideSchedulePicker(final Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public RideSchedulePicker(final Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // The layout must provide all five views looked up below. Both wheels register this view
        // as their init listener, which is what makes initializedCount reach 2.
        View.inflate(context, R.layout.single_day_picker, this);
        upperSelectionLine = findViewById(R.id.upperSelectionLine);
        bottomSelectionLine = findViewById(R.id.bottomSelectionLine);
        timePickerDisabler = findViewById(R.id.schedulerTimePickerDisabler);
        dayPicker = findViewById(R.id.daysPicker);
        dayPicker.setPickerInitializationFinishedListener(this);
        timePicker = findViewById(R.id.tpTimePicker);
        timePicker.setPickerInitializationFinishedListener(this);

        if (attrs != null) {
            // Reads the styled values by index from StyleableIds.RIDE_SCHEDULE_PICKER, falling
            // back to the app colors and dimension. The visible item count falls back to 5. The
            // same text size, colors and visible count go to both wheels so their rows line up.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.RIDE_SCHEDULE_PICKER);
            int textColor = a.getColor(7, ContextCompat.getColor(context, R.color.scheduler_default_item_text_color));
            int textSelectedColor = a.getColor(3,
                    ContextCompat.getColor(context, R.color.colorPreschedulingPrimary));
            int textSize = a.getDimensionPixelSize(8,
                    getResources().getDimensionPixelSize(R.dimen.scheduler_picker_text_size));
            int visibleItemCount = a.getInteger(9, 5);
            dayPicker.setItemTextSize(textSize);
            timePicker.setItemTextSize(textSize);
            dayPicker.setItemTextColor(textColor);
            timePicker.setItemTextColor(textColor);
            dayPicker.setSelectedItemTextColor(textSelectedColor);
            timePicker.setSelectedItemTextColor(textSelectedColor);
            dayPicker.setVisibleItemCount(visibleItemCount);
            timePicker.setVisibleItemCount(visibleItemCount);

            int selectionLinesColor = a.getColor(5,
                    ContextCompat.getColor(context, R.color.colorPreschedulingPrimary));
            upperSelectionLine.setBackgroundColor(selectionLinesColor);
            bottomSelectionLine.setBackgroundColor(selectionLinesColor);

            int horizontalMargin = a.getDimensionPixelSize(6, 0);
            // The horizontal margin attribute is applied as left and right padding of the whole
            // view.
            setPadding(horizontalMargin, 0, horizontalMargin, 0);

            // Recycled only after every value above has been read, since a recycled TypedArray
            // must not be read again.
            a.recycle();
        }

        dayPicker.setOnDaySelectedListener(new WheelDayPicker.DaySelectionListener() {
            @Override
            public void onDaySelected(WheelDayPicker daysPicker, int position, String name, Date date) {
                logger.debug("CHECK_NOW, onDaySelected");
                // The time wheel is updated first, so the schedule dispatched afterwards already
                // reflects the new day.
                boolean isOffsetDayApplied = timePicker.onDayChanged(date);
                notifyDaySelected(isOffsetDayApplied);
                dispatchSchedule();
            }

            @Override
            public void onDaySelectionSettled() {
                // Called on touch down in the day wheel, letting the time wheel react to the
                // linked wheel being touched.
                RideSchedulePicker.this.timePicker.onLinkedPickerTouched();
            }
        });

        // Lets the time wheel roll the day wheel forward or back through onDayNext and onDayBack.
        timePicker.setDayChangeListener(dayPicker);
        timePicker.setScheduleListener(new ScheduleChangeListener() {
            @Override
            public void onScheduleChanged(@Nullable RideSchedule schedule) {
                logger.debug("CHECK_NOW, onScheduleChanged: " + dayPicker.getCurrentDate());

                // Only a schedule whose start time is above 1 ms re-syncs the time wheel with the
                // current day. A null schedule, or one with no real start, is still dispatched
                // below, where getRideSchedule will then return null.
                if (schedule != null && schedule.getStartTime() != null && schedule.getStartTime().getTime() > 1) {
                    boolean isOffsetDayApplied = timePicker.onDayChanged(dayPicker.getCurrentDate());
                    notifyDaySelected(isOffsetDayApplied);
                }
                dispatchSchedule();
            }
        });
    }

    /**
     * Clears the listener's schedule only when the time wheel reports that a day offset was
     * applied; a false result sends nothing.
     */
    private void notifyDaySelected(boolean isOffsetDayApplied) {
        if (isOffsetDayApplied && scheduleListener != null) {
            scheduleListener.onScheduleCleared();
        }
    }

    private void dispatchSchedule() {
        if (scheduleListener != null) {
            // Rebuilds the schedule from the wheels each time rather than passing on what the time
            // wheel sent, so the listener may receive null.
            scheduleListener.onScheduleChanged(getRideSchedule());
        }
    }

    @Override
    public void onPickerInitialized() {
        initializedCount++;

        // Fires on the second call and again on any later call until setTimeSlots resets the
        // count.
        if (initializedCount >= 2 && pickerInitListener != null) {
            logger.debug("Picker initialized: " + initializedCount);
            pickerInitListener.onPickerInitialized();
        }
    }

    public void resetPickers() {
        if (dayPicker != null)
            dayPicker.reset();
        if (timePicker != null)
            timePicker.reset();
    }

    /**
     * Both lookups are answered by the time wheel from its loaded slots.
     */
    public Date getNearestTimeSlot(Date from) {
        return timePicker.findFirstSlotOnDay(from);
    }

    public Date getLastTimeSlotOfDay(Date day) {
        return timePicker.findLastSlotOnDay(day);
    }

    /**
     * Reports the schedule the wheels show now to the ScheduleListener again.
     */
    public void refresh() {
        dispatchSchedule();
    }

    /**
     * Drops the listeners, so that a detached picker calls nobody back.
     */
    public void release() {
        scheduleListener = null;
        pickerInitListener = null;
    }

    /**
     * Takes the day from the day wheel and copies only hours, minutes and seconds from the
     * selected slot, so the day wheel's time of day (end of day) is overwritten. For example, a
     * day at 23:59:59 with a 14:30:00 slot gives the same day at 14:30:00. A start time of 1 ms or
     * less is returned unchanged instead of being merged.
     */
    public Date getDate() {
        Date day = dayPicker.getCurrentDate();
        Date selectedStartTime = timePicker.getSelectedStartTime();
        if (selectedStartTime.getTime() > 1) {
            day.setHours(selectedStartTime.getHours());
            day.setMinutes(selectedStartTime.getMinutes());
            day.setSeconds(selectedStartTime.getSeconds());
            return day;
        } else {
            return selectedStartTime;
        }
    }

    public List<Calendar> getDays() {
        return dayPicker.getDays();
    }

    public Date getFirstAvailableDate() {
        return dayPicker.getFirstAvailableDate();
    }

    public Date getLastAvailableDay() {
        return dayPicker.getLastAvailableDate();
    }

    public Date getLastAvailableTimeSlot() {
        return timePicker.getLastAvailableTimeSlot();
    }

    /**
     * Returns null when no real day is selected or the start time is 1 ms or less. Otherwise the
     * start comes from getDate and the end is the selected day with the end slot's hours, minutes
     * and seconds. The recurring end date is the day wheel's current date, and the recurring days
     * are left null.
     */
    public RideSchedule getRideSchedule () {

        Date date = dayPicker.getCurrentDate();
        Date startTime = timePicker.getSelectedStartTime();
        logger.verbose("Date is " + date + " and selectedStartTime is " + startTime);

        if (date != null && startTime != null && startTime.getTime() > 1) {
            Date endTime = timePicker.getSelectedEndTime();
            // getCurrentDate builds a new Date on each call, so changing this one leaves the day
            // wheel's stored days untouched.
            date.setHours(endTime.getHours());
            date.setMinutes(endTime.getMinutes());
            date.setSeconds(endTime.getSeconds());
            return new RideSchedule(getDate(), date, dayPicker.getCurrentDate(), timePicker.getFormattedTimeFrame(), recurringType, timePicker.getTimeslotFormatType(), null);
        } else return null;
    }

    public Date getSelectedDay() {
        return dayPicker.getCurrentDate();
    }

    public TimeslotFormatType getTimeslotFormatType() {
        // Falls back to RANGE when the time wheel is missing.
        return timePicker != null ? timePicker.getTimeslotFormatType() : TimeslotFormatType.RANGE;
    }

    public void resetToNow() {
        // Moves the time wheel before the day wheel; selectToday puts the day wheel on its first
        // real day.
        timePicker.selectNowPosition();
        dayPicker.selectToday();
    }

    /**
     * Timestamps of 0 or less change nothing. The day wheel only moves when the returned index is
     * at least 10, the first real day position after the leading empty items; the time wheel is
     * then given whatever day the day wheel holds, moved or not.
     */
    public void selectDate(long timestamp) {
        if (timestamp > 0) {
            Date date = new Date(timestamp);
            if (dayPicker.getItemCount() > 0) {
                int indexOfDay = dayPicker.getIndexOfDay(date);
                logger.debug("selectDate, date = " + date);
                logger.debug("selectDate, indexOfDay = " + indexOfDay);
                if ((indexOfDay - 10) >= 0) {
                    dayPicker.setSelectedItemPosition(indexOfDay);
                }
                logger.debug("selectDate, selectDate = " + dayPicker.getCurrentDate());
                timePicker.setCurrentDate(dayPicker.getCurrentDate());

                if (timestamp > 1) {
                    timePicker.setSelectedTime(timestamp);
                }
            } else {
                logger.warning("selectDate, Cannot find index of day as day picker is still empty");
            }
        } else {
            logger.debug("CHECK_NOW, selectDate");
        }
    }

    /**
     * Follows the same steps as selectDate but asks the time wheel for the slot at or before the
     * timestamp rather than the matching slot.
     */
    public void selectTimeslotBeforeOrAt(long timestamp) {
        if (timestamp > 0) {
            Date date = new Date(timestamp);
            if (dayPicker.getItemCount() > 0) {
                int indexOfDay = dayPicker.getIndexOfDay(date);
                logger.debug("selectTimeslotBeforeOrAt, date = " + date);
                logger.debug("selectTimeslotBeforeOrAt, indexOfDay = " + indexOfDay);
                if ((indexOfDay - 10) >= 0) {
                    dayPicker.setSelectedItemPosition(indexOfDay);
                }
                logger.debug("selectTimeslotBeforeOrAt, selectDate = " + dayPicker.getCurrentDate());
                timePicker.setCurrentDate(dayPicker.getCurrentDate());

                if (timestamp > 1) {
                    timePicker.setSelectedTimeBefore(timestamp);
                }
            } else {
                logger.warning("selectTimeslotBeforeOrAt, Cannot find index of day as day picker is still empty");
            }
        } else {
            logger.warning("selectTimeslotBeforeOrAt, timestamp is invalid");
        }
    }

    /**
     * Calling timeslots.size() first means a null list fails here. Both wheels get the same slots
     * and format. The time wheel receives defaultOffset when the offset is null, and is then
     * pointed at the day wheel's current day. The init counter is reset so the listener hears from
     * the new load.
     */
    public void setTimeSlots(List<Date> timeslots, Long timeSlotsOffset, TimeslotFormatType timeslotFormatType, long selectFromTimestamp) {
        logger.debug("timeslots parameter = " + timeslots.size());
        if (dayPicker != null && timePicker != null) {
            initializedCount = 0;
            dayPicker.setTimeslotsAndFormat(timeslots, timeslotFormatType);
            timePicker.setTimeslots(timeslots, timeSlotsOffset != null ? timeSlotsOffset : defaultOffset, timeslotFormatType, selectFromTimestamp);
            logger.debug("CHECK_NOW, setTimeSlots = " + dayPicker.getCurrentDate());
            timePicker.setCurrentDate(dayPicker.getCurrentDate());
        } else {
            logger.debug("CHECK_NOW, setTimeSlots");
        }
    }

    public void setPickerDisabled(boolean disabled) {
        // Shows or hides the overlay view found in the layout; the wheels themselves are left as
        // they are.
        timePickerDisabler.setVisibility(disabled ? VISIBLE : GONE);
    }

    public void setPickerInitializationFinishedListener(WheelPicker.PickerInitListener listener) {
        this.pickerInitListener = listener;
    }

    public void setRecurringType(RecurringType recurringType) {
        this.recurringType = recurringType;
    }

    public void setScheduleListener(ScheduleListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    public void setShowNow(boolean showNow) {
        // The day wheel is always given true; only the time wheel uses the argument.
        dayPicker.setShowNow(true);
        timePicker.setShowNow(showNow);
    }

    public void setTextSize(int size) {
        if (dayPicker != null && timePicker != null) {
            dayPicker.setItemTextSize(size);
            timePicker.setItemTextSize(size);
        }
    }
}
