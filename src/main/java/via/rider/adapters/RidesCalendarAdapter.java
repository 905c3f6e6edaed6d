/*
 * Supplies a list of month dates to a RecyclerView, binding each one to a MonthViewHolder whose
 * seven-column grid of days is driven by its own CalendarAdapter. updateRides builds the months,
 * starting one month before the current month and running up to a start date taken from the rides'
 * first opening time slots. It also stores the rides, selected date and recurring flag that each
 * month then passes to its day adapter. Until updateRides is called, the list is empty and nothing
 * is shown.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.infra.utils.ListUtils;
import via.rider.interfaces.DatePickerListener;
import via.rider.util.DateUtils2;

public class RidesCalendarAdapter extends RecyclerView.Adapter<RidesCalendarAdapter.MonthViewHolder> {


    private final ArrayList<Date> dates = new ArrayList<>();
    private Date selectedDate;
    private List<PrescheduledRecurringSeriesRide> rides;
    private boolean recurringOnly;
    private DatePickerListener listener;

    public RidesCalendarAdapter(DatePickerListener listener) {

        this.listener = listener;
    }

    /**
     * Without a first-opening timestamp, the current month start is used. The timestamp is read as
     * seconds, multiplied by 1000 into milliseconds, and moved to 00:00 local time on day 2 of its
     * month, so a slot on the 17th becomes the 2nd of that month.
     */
    private Date firstOpeningDate(@NonNull PrescheduledRecurringSeriesRide item) {

        Long ts = item.getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
        Date date = DateUtils2.toMonthStart(new Date());

        if (ts != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ts * 1000L);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 2);
            date = calendar.getTime();
        }

        return date;
    }

    /**
     * Returns null past the end of the list instead of throwing.
     */
    private Date getDate(int position) {
        return position < dates.size() ? dates.get(position) : null;
    }

    /**
     * With rides, the earliest first-opening date among them is the floor, and the current month
     * start is the stream's fallback value. A given startDate is kept only when it is strictly
     * later than the floor, so the result is the later of the two. Without rides, the floor is the
     * current month start.
     */
    private Date resolveStartDate(@Nullable Date startDate, @Nullable List<PrescheduledRecurringSeriesRide> rides) {

        Date today = DateUtils2.toMonthStart(new Date());

        if (!ListUtils.isEmpty(rides)) {

            Date calStartDate = io.reactivex.Observable.fromIterable(rides)
                    .map(item -> firstOpeningDate(item))
                    .sorted()
                    .firstElement().blockingGet(today);

            startDate = startDate == null || startDate.getTime() <= calStartDate.getTime() ? calStartDate : startDate;

        } else {
            startDate = startDate == null || startDate.getTime() <= today.getTime() ? today : startDate;
        }
        return startDate;

    }

    /**
     * Builds a new list holding the same Date objects, so adding to or removing from the copy
     * leaves dates untouched.
     */
    public List<Date> copyDates() {

        return new ArrayList<Date>() {
            {
                for (int i = 0; i < dates.size(); i++) {
                    add(dates.get(i));
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }


    /**
     * Returns the first entry in the same month as date, and 0 for a null date, an empty list or
     * no match, so a miss looks the same as the first month.
     */
    public int indexOfDate(@Nullable Date date) {

        if (dates != null && dates.size() > 0 && date != null) {
            for (int i = 0; i < dates.size(); i++) {
                if (DateUtils2.isSameMonth(dates.get(i), date)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Outside recurring-only mode, the selection is always the first month.
     */
    public int getSelectedPosition() {

        return isRecurringOnly() ? indexOfDate(selectedDate) : 0;
    }

    public boolean isRecurringOnly() {
        return recurringOnly;
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {

        Date date = getDate(position);
        if (date != null) {
            holder.getDayAdapter().setData(date, selectedDate, rides, listener);
            holder.getDayAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Payloads are not inspected, and the month's day adapter is refreshed in full.
     */
    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Date date = getDate(position);
        if (date != null) {
            holder.getDayAdapter().setData(date, selectedDate, rides, listener);
            holder.getDayAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int variableWidthTileFullScreenHeight) {

        return new MonthViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.calendar_month_view, viewGroup, false

                        ));
    }

    public void setRecurringOnly(boolean recurringOnly) {
        this.recurringOnly = recurringOnly;
    }

    public void updateRides(List<PrescheduledRecurringSeriesRide> rides, @Nullable Date defaultDate,
                            @Nullable Date startDate, boolean recurringOnly) {
        Date now = DateUtils2.toMonthStart(new Date(System.currentTimeMillis()));
        Date monthBefore = DateUtils2.minusMonths(now, 1);

        // Starts from an empty list so no month is added twice when this is called again.
        dates.clear();
        if (dates.indexOf(monthBefore) < 0) {
            // The previous month is always the first entry, so dates is non-empty when its last
            // element is read below.
            dates.add(DateUtils2.minusMonths(now, 1));
        }

        startDate = resolveStartDate(startDate, rides);
        dates.addAll(DateUtils2.getMonthsBetween(now, startDate));

        // When the last month added is the current one, the following month is appended after it.
        if (DateUtils2.isSameMonth(now, dates.get(dates.size() - 1))) {
            dates.add(DateUtils2.plusMonths(now, 1));
        }

        // These are stored only after the months are rebuilt, and notifyDataSetChanged then
        // rebinds each month with them.
        this.rides = rides;
        this.recurringOnly = recurringOnly;
        this.selectedDate = defaultDate;
        notifyDataSetChanged();
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {

        private CalendarAdapter dayAdapter;
        private RecyclerView monthView;

        public MonthViewHolder(View view) {
            super(view);
            // Each month holder owns its own day adapter and seven-column grid, created once and
            // refilled on every bind.
            dayAdapter = new CalendarAdapter(view.getContext());
            monthView = (RecyclerView) view.findViewById(R.id.rvMonthView);
            monthView.setAdapter(dayAdapter);
            monthView.setLayoutManager(new GridLayoutManager(view.getContext(), 7));
        }

        CalendarAdapter getDayAdapter() {
            return dayAdapter;
        }
    }


}
