/*
 * Shows the days that have ride slots as a scrolling wheel of labels and reports the chosen day.
 * setTimeslotsAndFormat picks a label pattern, reduces the slot timestamps to one end-of-day
 * Calendar per day, and hands them to setDays. setDays fills the adapter with the day labels
 * between blocks of empty items, so real days sit from position 10 up to item count minus 11.
 * Settling on an empty item snaps back to the nearest real day, and each selection reaches
 * DaySelectionListener with the day's date. As DayChangeListener, the wheel also steps one day
 * forward or back when the linked time wheel crosses a day.
 */
package via.rider.components.timepicker.timeslots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.timepicker.WheelPicker;
import via.rider.components.timepicker.DayAdapter;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.util.DateUtils2;

public class WheelDayPicker extends WheelPicker<Date> implements DayChangeListener {

    private static final ViaLogger logger = ViaLogger.getLogger(WheelDayPicker.class);

    /**
     * Receives the padded label list built from the current days.
     */
    private DayAdapter adapter;
    private WheelDayPicker.DaySelectionListener daySelectedListener;
    /**
     * Kept in step with every setSelectedItemPosition call and used by onDayNext, onDayBack and
     * the touch handler.
     */
    private int selectedPosition = 0;
    /**
     * Holds the days in the order setDays received them; position p of the wheel maps to index p -
     * 10 here.
     */
    private List<Calendar> dayList = new ArrayList<>();
    private SimpleDateFormat dateFormat;
    /**
     * Reset to 0 by setDays.
     */
    private int defaultItemPosition;

    public WheelDayPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelDayPicker(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public WheelDayPicker(Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initFormatAndAdapter();
    }

    /**
     * Pads the day labels on both sides with getEmptyItems, so the first and last real days can
     * still be scrolled to the middle of the wheel.
     */
    private List<String> buildAdapterItems(List<Calendar> days) {
        List<String> itemsList = new ArrayList<String>() {{
           addAll(getEmptyItems());
           addAll(formatDayLabels(days));
           addAll(getEmptyItems());
        }};

        return itemsList;
    }

    /**
     * Sorts a copy, so the labels run in date order while the list passed in keeps its own order.
     * One "now" instant is used for every label, so all labels compare against the same day.
     */
    private List<String> formatDayLabels(List<Calendar> days){
        final Date now = new Date();
        List<Calendar> daysList = new ArrayList<>(days);
        daysList.sort(new Comparator<Calendar>() {
            @Override
            public int compare(Calendar o1, Calendar o2) {
                return o1.compareTo(o2);
            }
        });

        List<String> daysStringList = new ArrayList<>();
        for (Calendar item : daysList) {
            daysStringList.add(formatDate(now, item.getTime()));
        }

        return daysStringList;
    }

    /**
     * Moves the time to the last second of the day with milliseconds cleared, so every timestamp
     * on one day gives equal Calendars. For example, 09:15 and 17:40 on the same day both become
     * 23:59:59.000, which is what lets distinct() and the contains and remove calls in setDays
     * treat them as one day.
     */
    private Calendar toEndOfDayCalendar(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void initFormatAndAdapter() {
        // Starting pattern until setTimeslotsAndFormat replaces it with a localized one.
        dateFormat = new SimpleDateFormat("EEE, " + DateUtils2.getMonthDayPattern() + ", yyyy", getCurrentLocale());
        adapter = new DayAdapter();
        setAdapter(adapter);
    }

    @Override
    protected void onItemSettled(int position, String item) {
        // Only empty items are handled. A stop in the leading block snaps to position 10, the
        // first day, and one in the trailing block snaps to item count minus 11, the last day;
        // onItemSelected is called by hand so the listener hears the snapped day.
        if (item.equals(getResources().getString(R.string.scheduler_empty_item))) {
            if (position < 10) {
                setSelectedItemPosition(10);
                onItemSelected(10, adapter.getItem(10));
            } else if (position >= adapter.getItemCount() - 10) {
                setSelectedItemPosition(adapter.getItemCount() - 11);
                onItemSelected(adapter.getItemCount() - 11, adapter.getItem(adapter.getItemCount() - 11));
            }
        }
    }

    @Override
    protected void onItemSelected(int position, String item) {
        selectedPosition = position;
        // Is null for positions on empty items.
        Date itemDate = getDateAtPosition(position);
        if(daySelectedListener != null){
            daySelectedListener.onDaySelected(this, position, item, itemDate);
        }
    }

    @Override
    protected String formatItem(Date date) {
        return formatDate(new Date(), date);
    }

    protected String formatDate(Date today, Date date){
        // With showNow on, a date for which DateUtils2.isDayBefore(today, date) is false shows the
        // "today" text instead of the formatted date.
        if(isShowNow() && !DateUtils2.isDayBefore(today, date)){
            return getCurrentTimeText();
        }else{
            return dateFormat.format(date);
        }
    }

    private Date getDateAtPosition(int position) {
        // The first 10 positions hold the leading empty items
        int realPosition = position - 10;
        // Positions inside the padding, or past the last day, give null rather than an index
        // error.
        if (dayList.size() > realPosition && realPosition >= 0) {
            return dayList.get(realPosition).getTime();
        } else {
            return null;
        }
    }

    public void selectToday() {
        // Position 10 is the first real day, which setDays also selects after loading.
        setSelectedItemPosition(10);
    }

    public void setTimeslotsAndFormat(List<Date> timeslots, TimeslotFormatType timeslotFormatType) {
        // RANGE uses the long localized pattern with a year; every other format type, null
        // included, uses the short one without it.
        if (TimeslotFormatType.RANGE.equals(timeslotFormatType)) {
            String formatString = ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.scheduler_day_picker_long_format, "EEE", DateUtils2.getMonthDayPattern(), "yyyy");
            dateFormat = new SimpleDateFormat(formatString, getCurrentLocale());
        } else {
            String formatString = ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.scheduler_day_picker_short_format, "EEE", DateUtils2.getMonthDayPattern());
            dateFormat = new SimpleDateFormat(formatString, getCurrentLocale());
        }

        // An empty or null list still gives one day, today, so the wheel always has at least one
        // real item.
        if (ListUtils.isEmpty(timeslots))
            timeslots = Collections.singletonList(new Date());

        // Each timestamp becomes its day's end-of-day Calendar, duplicates are dropped in order of
        // first appearance, and the list reaches setDays through the subscription.
        addSubscription(Observable.fromIterable(timeslots)
                .map(this::toEndOfDayCalendar)
                .distinct()
                .toList(), this::setDays);
    }

    @Override
    public void onUserTouch() {
        onLinkedPickerTouched();
    }

    @Override
    public void onDayNext(RideSchedule schedule) {
        // Steps forward one day only when DateUtils2.isDayBefore(current day, schedule start)
        // holds, and only while selectedPosition is below the item count.
        if (adapter != null && adapter.getItemCount() > selectedPosition) {
            if (schedule != null && DateUtils2.isDayBefore(getCurrentDate(), schedule.getStartTime())) {
                setSelectedItemPosition(++selectedPosition);
            }
        }
    }

    @Override
    public void onDayBack(RideSchedule schedule) {
        // Never steps back past position 10, the first real day.
        if (selectedPosition > 10) {
            if (schedule != null && DateUtils2.isDayAfter(getCurrentDate(), schedule.getStartTime())) {
                setSelectedItemPosition(--selectedPosition);
            }
        }
    }

    /**
     * Is null while the wheel rests on an empty item or before any days are loaded.
     */
    public Date getCurrentDate() {
        return getDateAtPosition(super.getCurrentItemPosition());
    }

    @Override
    public String getCurrentTimeText() {
        return getResources().getString(R.string.scheduler_today);
    }

    public List<Calendar> getDays() {
        return dayList == null ? new ArrayList<>() : dayList;
    }

    @Override
    public int getDefaultItemPosition() {
        return defaultItemPosition;
    }

    /**
     * Both fall back to a new Date for the current moment when no days are loaded; otherwise they
     * read the first or last entry of dayList in its stored order.
     */
    public Date getFirstAvailableDate() {
        if (dayList != null && !dayList.isEmpty())
            return dayList.get(0).getTime();
        return new Date();
    }

    public Date getLastAvailableDate() {
        if (dayList != null && !dayList.isEmpty())
            return dayList.get(dayList.size() - 1).getTime();
        return new Date();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        String description = getContext().getString(R.string.talkback_date_picker_description) + ", " + info.getContentDescription();

        info.setContentDescription(description);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch down, and only when a selection listener is set, the linked picker is told
        // first. The current day is then re-sent through onItemSelected, so the listener sees it
        // even if the wheel never moves. The event still goes to the wheel afterwards for
        // scrolling.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(this.daySelectedListener != null) {
                daySelectedListener.onDaySelectionSettled();
                onPickerTouched();

                logger.debug("CHECK_NOW, mNewCurrentPosition = " + selectedPosition);
                onItemSelected(selectedPosition, wheelAdapter.getItem(selectedPosition));
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDays(List<Calendar> days) {
        // When today and the NOW_PLACEHOLDER_DATE day are both present, the placeholder's day
        // entry is removed, which changes the list passed in.
        if (!ListUtils.isEmpty(days) &&
                days.contains(toEndOfDayCalendar(new Date())) &&
                days.contains(toEndOfDayCalendar(WheelPicker.NOW_PLACEHOLDER_DATE))) {
            days.remove(toEndOfDayCalendar(WheelPicker.NOW_PLACEHOLDER_DATE));
        }

        // The stored days, the adapter labels and the selection are replaced together; the first
        // real day at position 10 is then selected.
        dayList.clear();
        dayList.addAll(days);
        adapter.setItems(buildAdapterItems(days));
        setSelectedItemPosition(10);
        defaultItemPosition = 0;
    }

    /**
     * Timestamps of 0 or less are ignored; otherwise the wheel moves to whatever index
     * getIndexOfDay returns, with no check that it is a real day.
     */
    public void setItemByTimestamp(long timestamp) {
        if (timestamp > 0) {
            Date date = new Date(timestamp);
            int indexOfDay = getIndexOfDay(date);
            setSelectedItemPosition(indexOfDay);
        }
    }

    public void setOnDaySelectedListener(WheelDayPicker.DaySelectionListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    @Override
    public void setSelectedItemPosition(int position) {
        super.setSelectedItemPosition(position);
        // Updated after the wheel moves, so the tracked position always matches the last position
        // set in code.
        selectedPosition= position;
    }

    public interface DaySelectionListener {
        void onDaySelected(WheelDayPicker daysPicker, int position, String name, Date date);

        /**
         * Empty default, so listeners that need only onDaySelected can skip it.
         */
        default void onDaySelectionSettled(){

        }
    }
}
