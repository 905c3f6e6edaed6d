/*
 * Calendar widget that pages horizontally, one page per entry of the adapter's date list. Each
 * page is titled by month and year. A LinearSnapHelper settles every scroll on a single page, and
 * a header with previous and next arrows follows that page. setRideData hands rides to
 * RidesCalendarAdapter and chooses which page to show. Scroll-idle events, arrow clicks and
 * setRideData all lead to updateNavigation, which rewrites the title, the arrows' enabled states
 * and their spoken descriptions. Day taps come back from the adapter into onDaySelected, which
 * tracks a single selected cell and date and forwards the tap to the listener set by
 * setDayClickListener.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.adapters.RidesCalendarAdapter;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.DatePickerListener;
import via.rider.util.DateUtils2;
import via.rider.util.TypefaceCache;

public class RidesCalendar extends LinearLayout implements View.OnClickListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(RidesCalendar.class);

    private ImageView prevMonthButton;
    private ImageView nextMonthButton;
    private CustomTextView headerText;
    private LinearLayout weekdaysBar;
    private RecyclerView calendarRecycler;
    private LinearSnapHelper snapHelper;
    private RidesCalendarAdapter adapter;

    private DatePickerListener dayClickListener;

    /**
     * Index of the page last shown. It is compared with the snapped page so navigation is
     * refreshed only on change, and it is restored whenever the view becomes visible.
     */
    private int currentPosition = 0;
    /**
     * Cell currently marked selected, kept so it can be unselected when another day is tapped.
     */
    private View selectedView = null;

    /**
     * Date of the selected cell. It becomes null when the last tap toggled that cell off.
     */
    private Date selectedDate = null;

    public RidesCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.rides_calendar_layout, this);

        prevMonthButton = findViewById(R.id.ivCalendarPrevMonthBtn);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton = findViewById(R.id.ivCalendarNextMonthBtn);
        nextMonthButton.setOnClickListener(this);

        headerText = findViewById(R.id.tvCalendarHeaderText);
        weekdaysBar = findViewById(R.id.llWeekdaysBar);
        calendarRecycler = findViewById(R.id.rvCalendar);
        calendarRecycler.setHasFixedSize(true);

        setupWeekdayBar();
        setupCalendar();
    }

    @NotNull
    private SimpleDateFormat getHeaderFormat() {
        // A new formatter on each call picks up the current default locale.
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    }

    private int getItemsCount() {
        // Returns 0 until the recycler and its adapter are set.
        return calendarRecycler != null && calendarRecycler.getAdapter() != null ? calendarRecycler.getAdapter().getItemCount() : 0;
    }

    private void setupCalendar() {
        // Shows the current month until updateNavigation can title the page from adapter data.
        headerText.setText(getHeaderFormat().format(new Date()));

        adapter = new RidesCalendarAdapter((view, date, notifySelectionChange) -> onDaySelected(view, date, notifySelectionChange));

        // SnapScrollListener refreshes navigation each time a scroll comes to rest.
        calendarRecycler.addOnScrollListener(new SnapScrollListener());
        calendarRecycler.setLayoutManager(new CalendarLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        calendarRecycler.setAdapter(adapter);

        // The snap helper makes each fling stop on one page. Its findSnapView is how this class
        // learns which page is shown.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(calendarRecycler);
        calendarRecycler.scrollToPosition(currentPosition);

        // If the adapter's date list is still empty here, updateNavigation returns early and the
        // header keeps the current month.
        updateNavigation(currentPosition);
    }

    private void setupWeekdayBar() {
        int currentDay = DateUtils2.getFirstDayOfWeek();
        // Builds exactly seven labels, one per pass from i = 1 to 7. It starts at the day
        // DateUtils2 reports as the first of the week and advances one day each pass.
        for (int i = 1; i < 8; i++) {
            String weekdayText = DateUtils2.formatDayOfWeek(currentDay, "EEE");
            // The full day name becomes the content description, so screen readers speak it
            // instead of the short label.
            String weekdayContent = DateUtils2.formatDayOfWeek(currentDay, "EEEE");
            CustomTextView textView = new CustomTextView(getContext());
            textView.setTypeface(TypefaceCache.getFontById(getContext(), R.string.typeface_regular));
            textView.setGravity(Gravity.CENTER);
            textView.setText(weekdayText);
            textView.setContentDescription(weekdayContent);
            textView.setAllCaps(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.very_small_text_size));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.mid_dark_text));
            // Zero width with weight 1 gives each of the seven labels an equal share of the bar.
            weekdaysBar.addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            currentDay = DateUtils2.getNextDay(currentDay).getDayOfWeek();
        }
    }

    /**
     * Tapping day A and then day B unselects A's cell, toggles B's cell on and sets selectedDate
     * to B. When the date equals selectedDate, the cell is forced to selected rather than toggled,
     * so reporting the same day again never clears it.
     */
    private void onDaySelected(View view, Date date, boolean notifySelectionChange) {

        if(!DateUtils2.isSameDate(selectedDate, date)) {
            LOGGER.debug("CHECK_CALENDAR, !isSameDate: " + selectedDate + ", " + date );
            if(selectedView != null && !view.equals(selectedView))
                selectedView.setSelected(false);
            // Toggling means that if this view was already selected it turns off, and selectedDate
            // is cleared to null.
            view.setSelected(!view.isSelected());
            selectedView = view;
            selectedDate = view.isSelected() ? date : null;
        }else {
            LOGGER.debug("CHECK_CALENDAR, isSameDate: " + selectedDate + ", " + date );
            view.setSelected(true);
            selectedView = view;
        }

        // Calls with notifySelectionChange false update the selection without notifying the
        // listener.
        if (dayClickListener != null && notifySelectionChange) {
            LOGGER.debug("CHECK_CALENDAR, notifySelectionChange1: " + notifySelectionChange );
            dayClickListener.onDateSelected(view, date, notifySelectionChange);
        }
    }

    private void scrollTo(int position) {
        calendarRecycler.scrollToPosition(position);
    }

    private void updateNavigation(int position) {
        if (adapter == null) {
            return;
        }
        List<Date> dates = adapter.copyDates();
        // Out-of-range positions leave the header unchanged. This includes -1, which
        // getChildLayoutPosition returns when the snap helper finds no view.
        if (dates == null || position < 0 || dates.size() <= position) {
            return;
        }
        headerText.setText(getHeaderFormat().format(dates.get(position)));
        // The single-page check comes first because with one item, position 0 is both first and
        // last. With five pages, position 4 enables only the previous arrow, 0 only the next
        // arrow, and 2 both.
        if (getItemsCount() == 1) {
            // one page calendar
            nextMonthButton.setEnabled(false);
            prevMonthButton.setEnabled(false);
            setNavigationDescriptions(position, dates, false, false);
        } else if (position == (getItemsCount() - 1)) {
            // last month available in list
            nextMonthButton.setEnabled(false);
            prevMonthButton.setEnabled(true);
            setNavigationDescriptions(position, dates, true, false);
        } else if (position == 0) {
            // first month available in list
            nextMonthButton.setEnabled(true);
            prevMonthButton.setEnabled(false);
            setNavigationDescriptions(position, dates, false, true);
        } else {
            // other pages
            nextMonthButton.setEnabled(true);
            prevMonthButton.setEnabled(true);
            setNavigationDescriptions(position, dates, true, true);
        }
    }

    /**
     * Callers set setPrev and setNext only when that neighbour exists, so position plus or minus 1
     * stays in range. The catch logs any failure here, such as a bad index or format string,
     * instead of letting it escape.
     */
    private void setNavigationDescriptions(int position, List<Date> dates, boolean setPrev, boolean setNext) {
        try {
            if (setPrev) {
                Date dateForPrev = dates.get(position - 1);
                if (dateForPrev != null) {
                    // The talkback string takes the neighbouring page's month and year title as
                    // its format argument.
                    prevMonthButton.setContentDescription(String.format(getContext().getString(R.string.talkback_select_previous_month), getHeaderFormat().format(dateForPrev)));
                }
            }
            if (setNext) {
                Date dateForNext = dates.get(position + 1);
                if (dateForNext != null) {
                    nextMonthButton.setContentDescription(String.format(getContext().getString(R.string.talkback_select_next_month), getHeaderFormat().format(dateForNext)));
                }
            }
        } catch (Exception e) {
            LOGGER.warning("Failed to set content description", e);
        }
    }

    /**
     * Used when setRideData ends with no usable target. When no view is snapped but items exist,
     * it falls back to the first page.
     */
    private void syncPositionFromScroll() {
        if (calendarRecycler == null || snapHelper == null) {
            return;
        }

        View snapView = snapHelper.findSnapView(calendarRecycler.getLayoutManager());
        int snappedPosition = calendarRecycler.getChildLayoutPosition(snapView);

        if (snappedPosition < 0 && getItemsCount() > 0) {
            updateNavigation(0);
        } else if (snappedPosition >= 0) {
            updateNavigation(snappedPosition);
        }
    }

    private class SnapScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The snapped page is read only when scrolling settles, so the header changes once per
            // page move rather than on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                int position = recyclerView.getChildLayoutPosition(snapView);
                // The position can be -1 when no snap view is found. It is still stored in
                // currentPosition, but updateNavigation ignores it.
                if (currentPosition != position) {
                    currentPosition = position;
                    updateNavigation(currentPosition);
                }
            }
        }
    }

    /**
     * Returns null unless the tracked cell is still marked selected, so a cell unselected
     * elsewhere also reads as no selection.
     */
    public Date getSelectedDate() {
        if(selectedView == null || !selectedView.isSelected())
            return null;

        return selectedDate;
    }

    public void setRideData(List<PrescheduledRecurringSeriesRide> dates, @Nullable Date baseDate, @Nullable Date selectedDate, boolean isEditMode) {

        int newPosition = 0;
        if (calendarRecycler != null && snapHelper != null) {
            // Reads the page shown before the new data arrives, so a refresh can stay on the same
            // page index. The result is -1 if nothing is snapped.
            newPosition = calendarRecycler.getChildLayoutPosition(snapHelper.findSnapView(calendarRecycler.getLayoutManager()));
        }
        if (adapter != null) {
            // A null baseDate is replaced by now for the adapter, but the check below still sees
            // the original null.
            adapter.updateRides(dates, baseDate == null ? new Date() : baseDate, selectedDate, isEditMode);
            // In recurring-only mode the selected date's page takes priority over the snapped
            // page, even when it is the first page.
            if (adapter.isRecurringOnly()) {
                newPosition = adapter.getSelectedPosition();
                // Clearing the flag makes the selected-page override apply only to this one
                // update.
                adapter.setRecurringOnly(false);
            }
            // Only when nothing was snapped and no base date was given does the calendar jump to
            // today's page. A negative result from indexOfDate falls through to
            // syncPositionFromScroll.
            if (newPosition < 0 && baseDate == null) {
                newPosition = adapter.indexOfDate(new Date());
            }
        }
        if (newPosition > 0) {
            int position = newPosition;
            // Posting defers the scroll until after the current work on the UI thread, which
            // includes handling the adapter update. The value is copied into an effectively final
            // local so the lambda can capture it.
            calendarRecycler.post(() -> scrollTo(position));
            if (newPosition != currentPosition) {
                currentPosition = newPosition;
                updateNavigation(currentPosition);
            }
        } else if (newPosition == 0 && adapter != null) {
            calendarRecycler.post(() -> scrollTo(0));
            currentPosition = 0;
            updateNavigation(currentPosition);
        } else {
            // Reached for a negative position, or for 0 when there is no adapter. It reads
            // whatever page the snap helper currently shows.
            syncPositionFromScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // Steps from the snapped page rather than from currentPosition. If no view is snapped this
        // is -1, so a next click targets page 0.
        int position = calendarRecycler.getChildLayoutPosition(snapHelper.findSnapView(calendarRecycler.getLayoutManager()));
        switch (v.getId()) {
            case R.id.ivCalendarNextMonthBtn:
                LOGGER.debug("on NEXT month click");
                position++;
                // The bounds checks make a click on the last or first page do nothing, even if
                // that arrow is enabled.
                if (position < getItemsCount()) {
                    // The scroll goes through CalendarLayoutManager, so it moves at that class's
                    // density-based speed.
                    calendarRecycler.smoothScrollToPosition(position);
                }
                break;
            case R.id.ivCalendarPrevMonthBtn:
                LOGGER.debug("on PREV month click");
                position--;
                if (position >= 0) {
                    calendarRecycler.smoothScrollToPosition(position);
                }
                break;
        }
    }

    public void setDayClickListener(DatePickerListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible jumps back to currentPosition without animation.
        if (visibility == VISIBLE) {
            calendarRecycler.scrollToPosition(currentPosition);
        }
    }
}
