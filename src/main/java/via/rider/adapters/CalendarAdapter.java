/*
 * Fills a month grid of 42 day cells (six weeks of seven) for a rides calendar. setData stores the
 * month start, selected date, rides and listener, works out how many days of the previous month
 * pad the first week, and rebuilds the date list. It must run before the adapter is bound, since
 * the list starts empty. Each bind counts the rides whose first opening slot falls on the cell's
 * day and writes a spoken summary and a two-digit day number. For in-month days it also draws
 * status dots through the activity-scoped view model and forwards taps to the listener.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.nextrides.NextRidesViewModel;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.DisplayStatusInfo;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.interfaces.DatePickerListener;
import via.rider.repository.LocalRiderConfigurationRepositoryEntrypoint;
import via.rider.util.DateUtils2;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarDayViewHolder> {
    private static final ViaLogger logger = ViaLogger.getLogger(CalendarAdapter.class);
    /**
     * Cells in display order, replaced whole by buildDates, so adapter positions map straight to
     * grid cells.
     */
    private List<Date> dates = new ArrayList<>();
    private Date startDate;
    private DatePickerListener listener;
    /**
     * Number of previous-month days shown before day 1 in the first row; the modulo in setData
     * keeps it between 0 and 6.
     */
    private int leadingBlanks;
    private Context context;
    /**
     * Day that is reported to the listener again whenever its cell is bound; taps handled here do
     * not update it.
     */
    private Date selectedDate;
    /**
     * May be null; both the day summaries and the dot lookup accept that.
     */
    private List<PrescheduledRecurringSeriesRide> rides;

    CalendarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Produces exactly 42 dates: the last leadingBlanks days of the previous month, then
     * startDate's month counted from day 1. Past the month's end, setDate relies on Date's lenient
     * normalization, so day 32 of a 31-day month becomes day 1 of the next month. Example: 3
     * blanks after a 30-day month give 28, 29, 30, and then i = 4 yields day 1.
     */
    private void buildDates() {
        dates = new ArrayList<>();
        Date previousMonthEnd = DateUtils2.subtractMonths(startDate, 1);
        int cDate = leadingBlanks;
        for (int i = 1; i < 43; i++) {
            Date oldDate;
            if (cDate > 0) {
                oldDate = (Date) previousMonthEnd.clone();
                // Because cDate counts down, the days come out in ascending order ending on the
                // last day, e.g. 30 - (3 - 1) = 28 first when cDate is 3.
                oldDate.setDate(DateUtils2.getDaysInMonth(previousMonthEnd) - (cDate - 1));
                cDate--;
            } else {
                oldDate = (Date) startDate.clone();
                oldDate.setMonth(startDate.getMonth());
                oldDate.setDate(i - leadingBlanks);
            }
            dates.add(oldDate);
        }
        logger.debug("Dates created");
    }

    /**
     * Remapping function for Map.compute: an absent key (null count) starts at 1 and an existing
     * one is incremented; the status argument is not read.
     */
    private static Integer countRide(String status, Integer count) {
        if(count != null) {
            return count+1;
        } else {
            return 1;
        }
    }

    private void onDayClicked(CalendarDayViewHolder holder, Date date, View view) {
        notifySelectionChanged(CalendarDayViewHolder.getDayContainer(holder), date, true);
    }

    private void notifySelectionChanged(View view, Date date, boolean isSelected) {
        if (listener != null) {
            logger.debug("CHECK_CALENDAR, notifySelectionChange2: " + isSelected);
            listener.onDateSelected(view, date, isSelected);
        }
    }

    /**
     * Spoken summary for two or more rides: the localized count, then each status as "count text",
     * separated by commas; status order follows HashMap iteration and is not fixed.
     */
    private String describeDayRides(DayRides dayRides) {
        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append(context.getString(R.string.talkback_next_rides_calendar_day_number_rides, DayRides.getRidesCount(dayRides)));
        if(!DayRides.getStatusCounts(dayRides).entrySet().isEmpty()) {
            statusBuilder.append(", ");
            for(Map.Entry<String, Integer> entry : DayRides.getStatusCounts(dayRides).entrySet()) {
                statusBuilder.append(entry.getValue()).append(" ").append(entry.getKey()).append(", ");
            }
            // Drops the trailing ", " appended after the last status.
            statusBuilder.setLength(statusBuilder.length() - 2);
        }

        return statusBuilder.toString();
    }
    /**
     * Summary for exactly one ride; that ride adds at most one status entry, so only the first
     * entry is read, and with no known status only the localized phrase remains.
     */
    private String describeSingleRide(DayRides dayRides) {
        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append(context.getString(R.string.talkback_next_rides_calendar_day_single_ride));
        if(!DayRides.getStatusCounts(dayRides).entrySet().isEmpty()) {
            Map.Entry<String, Integer> entry = DayRides.getStatusCounts(dayRides).entrySet().iterator().next();
            if(entry != null) {
                statusBuilder.append(entry.getValue()).append(" ").append(entry.getKey());
            }
        }

        return statusBuilder.toString();
    }

    /**
     * Returns null only when the list is null or empty; otherwise the position must be between 0
     * and 41.
     */
    private Date getDateAt(int position) {
        return (dates == null || dates.isEmpty()) ? null : dates.get(position);
    }

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * Must be called before binding: it replaces all state and rebuilds the grid, but it does not
     * notify the adapter of the change itself.
     */
    void setData(Date startDate, Date initialDate, List<PrescheduledRecurringSeriesRide> rides, DatePickerListener listener) {
        this.startDate = startDate;
        this.listener = listener;
        this.rides = rides;
        this.selectedDate = initialDate;

        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        // Offset of startDate's weekday from the locale's first weekday; adding 7 keeps the value
        // non-negative before the modulo, e.g. weekday 1 with first weekday 2 gives (1 - 2 + 7) %
        // 7 = 6 blanks.
        this.leadingBlanks = (DateUtils2.getDayOfWeek(this.startDate) - firstDayOfWeek + 7) % 7;
        buildDates();
    }

    @Override
    public void onBindViewHolder(@NotNull CalendarDayViewHolder holder, int position) {
        Date date = getDateAt(position);
        if (date == null) {
            return;
        }

        DayRides dayRides = buildDayRides(date);

        // Uses the no-rides text for 0 rides, describeSingleRide for 1, and describeDayRides for 2
        // or more.
        String ridesStatuses = DayRides.getRidesCount(dayRides) > 0 ? DayRides.getRidesCount(dayRides) > 1 ?describeDayRides(dayRides) : describeSingleRide(dayRides) : context.getString(R.string.talkback_next_rides_calendar_day_no_rides);
        CalendarDayViewHolder.getDateView(holder).setContentDescription(context.getString(R.string.talkback_next_rides_calendar_day_rides, DateUtils2.formatDate(date), ridesStatuses));

        // Pads the day to two digits, so the 5th shows as 05.
        NumberFormat formatter = new DecimalFormat("00");
        CalendarDayViewHolder.getDateView(holder).setText(formatter.format(date.getDate()));

        // Only days of startDate's month get dots, a button role for TalkBack and a click handler.
        if (DateUtils2.isSameMonth(date, startDate)) {
            holder.bindRides(date, context, rides);
            AccessibilityUtils.changeTalkBackViewClassNameToButton(CalendarDayViewHolder.getDayContainer(holder));
            CalendarDayViewHolder.getDayContainer(holder).setOnClickListener((View view) -> onDayClicked(holder, date, view));
            // Re-reports the stored selection each time its cell is bound, so the listener hears
            // about it again after scrolling or rebinding.
            if (DateUtils2.isSameDay(date, selectedDate) && DateUtils2.isSameMonth(date, startDate)) {
                notifySelectionChanged(CalendarDayViewHolder.getDayContainer(holder), date, true);
            }
            CalendarDayViewHolder.getDateView(holder).setTextColor(context.getResources().
                    getColorStateList(R.color.scheduled_rides_text_color));
        } else {
            // Days outside the month have their dots removed and their click handler cleared.
            CalendarDayViewHolder.getDotsLayout(holder).removeAllViews();
            CalendarDayViewHolder.getDayContainer(holder).setOnClickListener(null);
            CalendarDayViewHolder.getDateView(holder).setTextColor(context.getResources().getColorStateList(R.color.mid_dark_text));
        }

        // Today's highlight is limited to in-month cells, and every other cell is reset to the
        // plain background, which matters because holders are reused.
        boolean isTodaysDate = DateUtils2.isSameDay(date, new Date());
        if (isTodaysDate && DateUtils2.isSameMonth(date, startDate)) {
            CalendarDayViewHolder.getDayContainer(holder).setBackgroundResource(R.drawable.calendar_today_bg);
        } else {
            CalendarDayViewHolder.getDayContainer(holder).setBackgroundResource(R.drawable.calendar_day_bg);
        }
    }

    /**
     * Counts every ride whose first opening slot falls on the date, but adds to the status map
     * only rides whose display status has a configured text; statuses with the same text are
     * merged. Example: three rides on the day, two with a status whose text is Confirmed and one
     * with an unknown status, give count 3 and {Confirmed=2}.
     */
    private DayRides buildDayRides(Date date) {
        int count = 0;
        HashMap<String, Integer> statusCounts = new HashMap<>();
        HashMap<String, DisplayStatusInfo> displayStatusMap = LocalRiderConfigurationRepositoryEntrypoint.get().getDisplayStatusMap();
        if(rides != null && !rides.isEmpty()) {
            for (PrescheduledRecurringSeriesRide ride : rides) {
                Long firstOpeningTimeSlotsTs = ride.getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
                // Timestamps are in seconds and are scaled by 1000 to the milliseconds Date
                // expects; rides without a timestamp are skipped.
                if(firstOpeningTimeSlotsTs != null && DateUtils2.isSameDay(date, new Date(firstOpeningTimeSlotsTs * 1000))) {
                    count++;
                    String statusType = ride.getPrescheduledRecurringSeriesRideDetails().getDisplayStatus();
                    DisplayStatusInfo displayStatusInfo = displayStatusMap.get(statusType);

                    if (statusType != null && displayStatusInfo != null && displayStatusInfo.getText() != null) {
                        // compute already stores the new count, and put writes the same value
                        // back.
                        statusCounts.put(displayStatusInfo.getText(), statusCounts.compute(displayStatusInfo.getText(), CalendarAdapter::countRide));
                    }
                }
            }
        }

        return new DayRides(count, statusCounts);
    }

    @NotNull
    @Override
    public CalendarDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarDayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_day_layout, parent, false));
    }

    /**
     * Holder for one day cell; the view model is taken from the hosting activity, so the item's
     * context must be a FragmentActivity or the cast fails.
     */
    public static class CalendarDayViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView dateView;
        private ViewGroup dayContainer;
        private final LinearLayout dotsLayout;
        private final NextRidesViewModel viewModel;

        CalendarDayViewHolder(View itemView) {
            super(itemView);
            viewModel = new ViewModelProvider(((FragmentActivity) itemView.getContext())).get(NextRidesViewModel.class);
            dayContainer = itemView.findViewById(R.id.rlCalendarDayView);
            dateView = itemView.findViewById(R.id.tvCalendarDayDate);
            dotsLayout = itemView.findViewById(R.id.llCalendarDots);
        }

        /**
         * position is the dot's zero-based index; index 3 and above get the "more" drawable
         * instead of the given status icon.
         */
        private void addDot(Context context, int imageRes, int position) {
            ImageView imageView = new ImageView(context);
            int viewSpacing = context.getResources().getDimensionPixelOffset(R.dimen.rides_calendar_dot_padding);
            imageView.setPadding(viewSpacing,0, viewSpacing,0);

            // from the fourth dot on, show the "more" indicator
            if (position > 2) {
                imageRes = R.drawable.rides_calendar_dot_more;
            }

            imageView.setImageResource(imageRes);
            dotsLayout.addView(imageView);
        }

        /**
         * Clears dots left from an earlier day before adding new ones, then adds at most four from
         * the view model's icon list, so six icons show as three status dots and one "more" dot.
         */
        void bindRides(@NonNull Date date, @NonNull Context context, @Nullable List<PrescheduledRecurringSeriesRide> rides) {
            dotsLayout.removeAllViews();
            List<Integer> resourcesIds = viewModel.getStatusIcons(date, rides);
            if(!ListUtils.isEmpty(resourcesIds)) {
                int day = 0;
                for (Integer resourceDraw : resourcesIds) {
                    // at most four dots are shown
                    if (day >= 4) {
                        return;
                    }
                    addDot(context, resourceDraw, day);
                    day++;
                }
            }
        }

        static LinearLayout getDotsLayout(CalendarDayViewHolder holder) {
            return holder.dotsLayout;
        }

        static CustomTextView getDateView(CalendarDayViewHolder holder) {
            return holder.dateView;
        }

        static ViewGroup getDayContainer(CalendarDayViewHolder holder) {
            return holder.dayContainer;
        }
    }

    /**
     * Per-day result of buildDayRides: the total number of rides and the counts keyed by status
     * text.
     */
    private class DayRides {
        private int ridesCount;
        private HashMap<String, Integer> statusCounts;

        public DayRides(int ridesCount, HashMap<String, Integer> statusCounts) {
            this.ridesCount = ridesCount;
            this.statusCounts = statusCounts;
        }

        static HashMap<String, Integer> getStatusCounts(DayRides dayRides) {
            return dayRides.statusCounts;
        }

        static int getRidesCount(DayRides dayRides) {
            return dayRides.ridesCount;
        }
    }
}
