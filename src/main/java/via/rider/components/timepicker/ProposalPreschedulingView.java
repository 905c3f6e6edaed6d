/*
 * Runs the ride-scheduling panel of the booking flow, where the rider picks a start time slot and
 * can make the ride recurring, with either repeat types or weekday chips, and set an optional end
 * date. populateTabs builds one tab per timeslot method taken from
 * PreschedulingTimeslotsRepository and binds the first tab through bindTimeslotsResponse. That
 * method loads the slots into RideSchedulePicker, and its initialization callback,
 * onPickerInitialized, fills the recurring controls and then pushes the picked time through
 * onScheduleChanged. The current RideSchedule lives in PrescheduleTimeslotsViewModel, which is
 * obtained in onAttachedToWindow, and every schedule read or write goes through it. Three
 * collapsible sections (summary, repeat, repeat end) are switched by applySection, which reports
 * each change to the flipper and height observers.
 */
package via.rider.components.timepicker;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import ridewithvia.mts.maricopamet.R;
import via.rider.ViaRiderApplication;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.logs.trip.SchedulerImpressionAnalyticsLog;
import via.rider.analytics.logs.trip.prescheduling.PrescheduleModifiedAnalyticsLog;
import via.rider.analytics.logs.trip.prescheduling.PreschedulingSectionAppearedLog;
import via.rider.analytics.logs.trip.prescheduling.PreschedulingSelectionLog;
import via.rider.analytics.logs.trip.prescheduling.PreschedulingTimeslotMethodSelectedLog;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.components.timepicker.timeslots.RecurringRideDaysLayout;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.components.timepicker.timeslots.RideSchedulePicker;
import via.rider.components.timepicker.timeslots.ScheduleListener;
import via.rider.components.timepicker.timeslots.WheelDayPicker;
import via.rider.components.timepicker.timeslots.WheelRepeatPicker;
import via.rider.components.booking.BookingFlowView;
import via.rider.components.tracking.BookingFlowTracker;
import via.rider.components.tracking.BookingFlowTrackingHeaderView;
import via.rider.components.tracking.BookingFlowTrackingStep;
import via.rider.components.tracking.TrackingSession;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.features.timeslots.model.RecurringDaysState;
import via.rider.features.timeslots.model.TimeslotsEmptyState;
import via.rider.features.timeslots.model.TimeslotsState;
import via.rider.features.timeslots.viewmodel.PrescheduleTimeslotsViewModel;
import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.frontend.response.PrescheduledTimeslotsResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalFeatureToggleRepository;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.repository.RideScheduleRepository;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent;
import via.rider.util.DateUtils2;
import via.rider.util.RelativeDateTimeUtils;
import via.rider.util.TextFormatUtils;
import via.statemachine.Event;
import via.statemachine.utils.ActionCallback;

public class ProposalPreschedulingView extends BookingFlowView implements View.OnClickListener,
        WheelRepeatPicker.RepeatOptionListener,
        WheelDayPicker.DaySelectionListener,
        ScheduleListener {
    private static final ViaLogger logger = ViaLogger.getLogger(ProposalPreschedulingView.class);
    /**
     * Section indices shared with ScheduleFlipperListener and onFlipperChildChanged; applySection
     * changes containers only for these three values.
     */
    private static final int DISPLAY_SECTION_SUMMARY = 0;
    private static final int DISPLAY_SECTION_REPEAT = 1;
    private static final int DISPLAY_SECTION_REPEAT_END = 2;
    /**
     * Last section passed to applySection; trackSectionExpanded and updateRepeatSection compare
     * against it so analytics fire only when the section actually changes.
     */
    private int displayedSection = DISPLAY_SECTION_SUMMARY;
    private ScheduleFlipperListener scheduleFlipperListener;
    private ViewGroup scheduleContainer;
    private View summaryButtonsContainer;
    private View callToActionBottomLine;
    private RelativeLayout repeatButtonsLayout;
    private View repeatEndTitleContainer;
    private RideSchedulePicker schedulePicker;
    private CustomTextView repeatEndingText;
    private WheelRepeatPicker repeatPicker;
    private WheelDayPicker endDatePicker;
    private TextView scheduleTitle;
    private TextView scheduleSubtitle;
    private TabLayout departArriveTabs;
    private CheckableImageView startTimeSelector;
    private CheckableImageView endRecurringSelector;
    private RideScheduleRepository rideScheduleRepository;
    private PrescheduleTimeslotsViewModel viewModel;
    private LocalFeatureToggleRepository featureToggleRepository;
    /**
     * Optional callback, invoked with null whenever the panel's height may change, so the host can
     * relayout.
     */
    private Observer<Void> viewHeightChangeObserver;
    /**
     * Kept so that a reattach can remove the previous observer before adding a new one.
     */
    private Observer<TimeslotsState> pickerStateObserver;
    private OnTabColorChangedListener tabColorListener;
    /**
     * Guards PrescheduleModifiedAnalyticsLog so it is sent at most once per populateTabs call,
     * which resets it.
     */
    private boolean analyticsTracked;
    private View repeatContent;
    private TextView recurringTitle;
    private TextView recurringSubTitle;
    private Switch recurringToggle;
    private Switch endRecurringToggle;
    private RecurringRideDaysLayout recurringDaysLayout;
    /**
     * Series types from the last response handled by onPickerInitialized; null or empty means
     * recurring is not offered and the repeat buttons are hidden.
     */
    private List<RecurringOption> recurringOptions;
    /**
     * True when any offered option is a custom daily type; the weekday chips then replace the
     * repeat wheel.
     */
    private boolean customDailyRecurring;
    /**
     * Copied from the response in bindTimeslotsResponse; when true, the end date is optional and
     * controlled by endRecurringToggle, otherwise the selector arrow is shown and an end date is
     * always filled in.
     */
    private boolean allowEmptyEndDate;
    private View repeatEndContainer;

    private boolean initialized;
    public BookingFlowTrackingHeaderView flowTrackingHeader;
    /**
     * Changed only by showStep; drives the tracking header title and visibility.
     */
    private BookingFlowTrackingStep step = BookingFlowTrackingStep.SCHEDULE;
    /**
     * Once set by lockStep it is never cleared here, so the header then shows without animation
     * and with back enabled.
     */
    private boolean stepLocked = false;
    /**
     * When set, replaces the default back action, which dispatches FlowTrackerPreviousStepEvent.
     */
    private View.OnClickListener backClickListener = null;
    private View mainScrollView;
    /**
     * Origin sent with PrescheduleModifiedAnalyticsLog; defaults to "book_ride" unless setOrigin
     * changes it.
     */
    private String origin = "book_ride";
    private TextView setTimeButton;
    private TextView setDateButton;

    public ProposalPreschedulingView(@NonNull Context context) {
        this(context, null);
    }

    public ProposalPreschedulingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance inflates its layout and wires
     * listeners during construction.
     */
    public ProposalPreschedulingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateViews(context);
    }

    private void inflateViews(@NonNull Context context) {
        // Inflating with this view as root attaches the children directly, which the findViewById
        // calls below depend on.
        View.inflate(context, R.layout.prescheduling_timeslots_sheet_layout, this);

        ViewGroup flipper = findViewById(R.id.vfPreschedulingFlipper);
        LayoutTransition transition = new LayoutTransition();
        // Sections switched to GONE vanish at once, while appearing and resize changes inside the
        // flipper still animate.
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        flipper.setLayoutTransition(transition);

        featureToggleRepository = FeatureTogglesEntryPoint.get().getLocalRepository();
        rideScheduleRepository = RideScheduleRepository.getInstance();

        flowTrackingHeader = findViewById(R.id.flowTrackingHeader);

        departArriveTabs = findViewById(R.id.tabLayout_departArrive);
        callToActionBottomLine = findViewById(R.id.preschedulingCallToActionBottomLine);
        mainScrollView = findViewById(R.id.svPreschedulingMain);
        scheduleContainer = findViewById(R.id.llScheduleContainer);
        schedulePicker = findViewById(R.id.tpSchedulePicker);
        setTimeButton = findViewById(R.id.tvAccessibilitySetTime);
        summaryButtonsContainer = findViewById(R.id.rlPreschedulingSummaryButtonsContainer);
        scheduleTitle = findViewById(R.id.tvRideScheduleTitle);
        scheduleSubtitle = findViewById(R.id.tvRideScheduleSubtitle);
        startTimeSelector = findViewById(R.id.civStartTimeSelector);

        repeatContent = findViewById(R.id.preschedulingSectionRepeatContent);
        repeatButtonsLayout = findViewById(R.id.rlPreschedulingRepeatButtonsContainer);
        recurringTitle = findViewById(R.id.tvRecurringTitle);
        recurringSubTitle = findViewById(R.id.tvRecurringSubTitle);
        recurringToggle = findViewById(R.id.btnRecurringToggle);
        repeatPicker = findViewById(R.id.dpRepeatPicker);
        recurringDaysLayout = findViewById(R.id.recurringRideDaysLayout);
        repeatEndContainer = findViewById(R.id.repeatEndContainer);
        repeatEndTitleContainer = findViewById(R.id.rlPreschedulingRepeatEndTitleContainer);
        repeatEndingText = findViewById(R.id.ivPreschedulingRepeatEndEndingText);
        endDatePicker = findViewById(R.id.dpEndDatePicker);
        setDateButton = findViewById(R.id.tvAccessibilitySetEndDate);
        endRecurringSelector = findViewById(R.id.civEndRecurringSelector);
        endRecurringToggle = findViewById(R.id.btnEndRecurringToggle);

        // Must run after all lookups above, because the listeners touch nearly every child view.
        setUpListeners();
    }

    private void setUpListeners() {
        // Chip selections are written straight into the view model's schedule through
        // onRecurringDaysSelected.
        recurringDaysLayout.setOnDaysSelectedListener(list -> onRecurringDaysSelected(list));
        attachRecurringListener();

        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        // The wheel text size depends on whether the device clock uses 24-hour format.
        int pickerTextSize = is24HourFormat ? getResources().getDimensionPixelSize(R.dimen.expense_code_suggestions_text_size) : getResources().getDimensionPixelSize(R.dimen.scheduler_text_size);

        schedulePicker.setTextSize(pickerTextSize);
        // The wheel and the accessible set-time and set-date buttons are alternatives: when
        // shouldShowTimeDateButtons is true the wheel is hidden.
        schedulePicker.setVisibility(shouldShowTimeDateButtons() ? View.GONE : View.VISIBLE);
        summaryButtonsContainer.setOnClickListener(this);
        // The summary container's initial TalkBack state is collapsed when the schedule container
        // starts out GONE.
        setAccessibilityState(scheduleContainer.getVisibility() == GONE, summaryButtonsContainer);

        repeatEndTitleContainer.setOnClickListener(this);
        repeatPicker.setRepeatOptionSelectionListener(this::onRepeatOptionChanged);
        // Changes on the end-date wheel go through onEndDateSelected, which ignores them while the
        // view is not visible.
        endDatePicker.setOnDaySelectedListener((wheelDayPicker, position, name, date) -> {
            this.onEndDateSelected(wheelDayPicker, position, name, date);
        });
        addTabListener();

        setTimeButton.setOnClickListener(view -> {
            this.onStartDateClick(view);
        });
        setDateButton.setOnClickListener(view -> {
            this.onEndDateClick(view);
        });

        updateTimeDateButtons();
    }

    private void addTabListener() {
        departArriveTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing true rebinds the timeslots of the newly selected tab, with a fresh
                // schedule.
                updateTabState(tab.getPosition(), true);
                AnalyticsComponent.get().getAnalyticsTracker()
                        .trackAnalyticsLog(new PreschedulingTimeslotMethodSelectedLog((String) tab.getTag()));
                viewModel.setSelectedTimeslotMethod(getSelectedTimeslotMethod());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Paired with detachRecurringListener so that setRecurringToggleSwitchState can set the switch
     * without running onRecurringToggled.
     */
    private void attachRecurringListener() {
        recurringToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onRecurringToggled(compoundButton, isChecked);
        });
    }

    private void detachRecurringListener() {
        recurringToggle.setOnCheckedChangeListener(null);
    }

    /**
     * Collapses all three containers: the schedule container goes GONE with its selector
     * unchecked, repeat content and day chips go GONE, and the end container goes GONE. The null
     * method and hide paths mean no analytics are logged, and displayedSection is not changed.
     */
    private void resetRecurringDetails() {
        updateScheduleContainer(DISPLAY_SECTION_SUMMARY, null, true, false, true);
        updateRepeatSection(DISPLAY_SECTION_REPEAT, null, true);
        updateRepeatEndContainer(DISPLAY_SECTION_REPEAT_END, null, true, false);
    }

    /**
     * Clears the chips and turns the recurring switch off without firing its listener; the end
     * toggle is reset only when the end date is optional, as setEndRecurringToggleSwitchState does
     * nothing otherwise.
     */
    private void resetRecurringState() {
        recurringDaysLayout.clearSelectedDays();
        setRecurringToggleSwitchState(false);
        if (allowEmptyEndDate) {
            setEndRecurringToggleSwitchState(false);
        }
    }

    public void onDaysConfirmed(boolean animate) {
        // sync the end date subtitle with the current wheel selection
        onDaySelected(endDatePicker, endDatePicker.getCurrentItemPosition(),
                endDatePicker.getCurrentTimeText(),
                endDatePicker.getCurrentDate());

        // Only an animated confirm returns to the summary; onFlipperChildChanged passes false and
        // stays on the current child.
        if (animate) {
            showSection(DISPLAY_SECTION_SUMMARY);
        }
    }

    /**
     * Entering the repeat child reapplies the wheel's option; entering the repeat-end child syncs
     * the end date to the wheel; the summary child needs no work.
     */
    public void onFlipperChildChanged(int displayedChild) {
        logger.debug("Proposal Drawer: confirmScheduleChange, displayedChild = " + displayedChild);
        if (displayedChild == DISPLAY_SECTION_REPEAT) {
            onConfirmSchedule();
        } else if (displayedChild == DISPLAY_SECTION_REPEAT_END) {
            onDaysConfirmed(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlPreschedulingRepeatBtn:
                // The repeat wheel is preselected with the stored series type only when the
                // schedule already carries an end date.
                if (getRideSchedule() != null && getRideSchedule().getRecurringEndDate() != null) {
                    repeatPicker.setSelectedItem(getRideSchedule().getRecurringSeriesType());
                }

                showSection(DISPLAY_SECTION_REPEAT);
                break;
            case R.id.rlPreschedulingRepeatButtonsContainer:
                // With confirm set, applySection hides the schedule and end containers and flips
                // the repeat content (or chips) between shown and hidden, so repeated taps toggle
                // it.
                setSection(DISPLAY_SECTION_REPEAT, true);
                break;
            case R.id.rlPreschedulingEndingBtn:
            case R.id.rlPreschedulingRepeatEndTitleContainer:
                setSection(DISPLAY_SECTION_REPEAT_END, true);
                break;
            case R.id.rlPreschedulingSummaryButtonsContainer:
                // With confirm set, the schedule container is toggled rather than forced open, so
                // tapping the summary row collapses an open picker.
                setSection(DISPLAY_SECTION_SUMMARY, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOptionSelected(@Nullable RecurringOption repeatOption) {
        logger.verbose("onRepeatOptionSelected called ");

        RecurringType newType = repeatOption != null ? repeatOption.getType() : RecurringType.OT;
        setRideScheduleRecurringSeriesType(newType);

        schedulePicker.setRecurringType(newType);
        updateRecurringTitle(repeatOption);

        // For OT the end date becomes the picker's last available slot, otherwise the end wheel's
        // current day; onDaySelected then maps that date to the last slot of its day and stores
        // it.
        Date selectedDate = RecurringType.OT.equals(newType)
                ? schedulePicker.getLastAvailableTimeSlot()
                : endDatePicker.getCurrentDate();

        // onDaySelected reads only the date, so the position and name arguments carry no meaning
        // here.
        onDaySelected(endDatePicker, -1, "", selectedDate);
        setRepeatEndTitleVisible(repeatOption);
    }

    @Override
    public void onScheduleCleared() {
        // showStartDatePicker calls this when the date dialog opens, so opening it counts as a
        // modification; RideSchedulePicker can also call it as the ScheduleListener.
        if (!analyticsTracked) {
            analyticsTracked = true;
            AnalyticsComponent.get().getAnalyticsTracker()
                    .trackAnalyticsLog(new PrescheduleModifiedAnalyticsLog(
                                    getSelectedTimeslotMethod(),
                                    origin,
                                    PreschedulingTimeslotsRepository.getInstance().containsTodayNowBookingType()
                            )
                    );
        }
    }

    @Override
    public void onDaySelected(WheelDayPicker wheelDayPicker, int position, String name, Date selectedDate) {
        // END DATE PICKER SET SUBTITLE ONLY
        updateRepeatEndSubtitle(schedulePicker.getLastTimeSlotOfDay(selectedDate));
    }

    @Override
    public void onScheduleChanged(@Nullable RideSchedule schedule) {
        logger.debug("Prescheduling: Schedule time changed: " + schedule);

        Date today = new Date();
        if (schedule == null || DateUtils2.isAfter(today, schedule.getStartTime())) {
            getRideSchedule().setStartTime(null);
            getRideSchedule().setEndTime(null);
            getRideSchedule().setFormattedTime(null);
            scheduleTitle.setText(R.string.scheduler_now);
            // onOptionSelected also treats a null option as OT, so this lookup resolves to
            // one-time either way.
            onOptionSelected(repeatPicker.findOptionByType(RecurringType.OT));
            setRideScheduleRepeatButtonsContainerVisibility(GONE);
        } else {
            getRideSchedule().setStartTime(schedule.getStartTime());
            getRideSchedule().setEndTime(schedule.getEndTime());
            getRideSchedule().setFormattedTime(schedule.getFormattedTime());

            Date startTime = schedule.getStartTime();
            String startTimeFormatted;
            // A start on today's date shows only the time; any other day uses the prescheduled
            // date-and-time formatter.
            if (DateUtils2.isSameDay(LocalDate.now().toDate(), startTime)) {
                startTimeFormatted = DateUtils2.formatTime(startTime);
            } else {
                startTimeFormatted = DateUtils2.getPrescheduledDateTimeFormatter().format(startTime);
                logger.debug(String.format("getPrescheduledDateTimeFormatter: startTime %s, startTimeFormatted %s", startTime, startTimeFormatted));
            }
            scheduleTitle.setText(startTimeFormatted);

            // With custom daily recurring the chips preselect the start's weekday; otherwise the
            // wheel option is reapplied so the end date and title follow the new start. The repeat
            // buttons appear only when one of these applies.
            if (customDailyRecurring) {
                recurringDaysLayout.setSelectedDate(schedule.getStartTime());
                setRideScheduleRepeatButtonsContainerVisibility(VISIBLE);
            } else if (!ListUtils.isEmpty(recurringOptions)) {
                reapplySelectedOption();
                setRideScheduleRepeatButtonsContainerVisibility(VISIBLE);
            }

            // The view model is told of a change only for a future start, not for the reset to
            // now.
            viewModel.onScheduleChanged();
        }
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Called on detach and when a null schedule is bound; the end wheel is reset only if it was
     * found.
     */
    public void clearState() {
        resetRecurringState();
        if (endDatePicker != null) {
            endDatePicker.reset();
        }
    }

    public void reloadTimeslots() {
        viewModel.confirmSchedule();
    }

    public void refreshPicker() {
        schedulePicker.refresh();
    }

    public void lockStep() {
        this.stepLocked = true;
    }

    @Override
    public void setInitialHeaderTexts(boolean isOdd) {
        updateTrackingHeader();
    }

    /**
     * Visible when the step is locked, when the tracker already has a previous step, or when it
     * was visited and the header animation is pending while unlocked. Example: a visited SCHEDULE
     * step with animation pending and no previous step animates in but hides back, since
     * backVisible needs isNext.
     */
    public void updateTrackingHeader() {
        String step = getStep().name();
        TrackingSession session = BookingFlowTracker.getSharedInstance();
        boolean visited = session.isVisited(step);
        boolean isNext = stepLocked || session.hasPreviousStep(step);
        boolean shouldVisit = visited && flowTrackingHeader.isAnimationPending() && !stepLocked;
        boolean visible = shouldVisit || isNext;
        boolean loading = BookingFlowTrackingStep.LOADER.equals(getStep());
        boolean backVisible = isNext && !loading;

        if (visible) {
            if (shouldVisit) {
                flowTrackingHeader.animateToStep(step);
            } else {
                // Without animation the bar jumps straight to its end value: 0 for the loader
                // step, 100 otherwise.
                flowTrackingHeader.setProgress(loading ? 0 : 100);
            }

            int titleId = getStep().getTitleId();
            String title = getContext().getString(titleId);
            flowTrackingHeader.setTitleText(title);

            // A custom back listener is always shown; the default one is shown only when
            // backVisible is true.
            if (backClickListener != null) {
                flowTrackingHeader.setBackButtonListener(backClickListener, step, true);
            } else {
                View.OnClickListener onBackClickListener = view -> onBackClicked(view);

                flowTrackingHeader.setBackButtonListener(onBackClickListener, step, backVisible);
            }

            // Prescheduling counts as blocked when the toggle disallows prescheduled rides or
            // on-demand booking is blocked; the flag is pushed to the shared tracker only while
            // the header is visible.
            boolean blockPrescheduling = !featureToggleRepository.allowPreschedulingRides() || featureToggleRepository.shouldBlockOnDemandBooking();
            BookingFlowTracker.getSharedInstance().setPreschedulingBlocked(blockPrescheduling);
        }
        flowTrackingHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Default back action: moves the trip state machine to the previous flow step.
     */
    private static void onBackClicked(View view) {
        TripStateMachine.getInstance().dispatch(new Event.Builder(FlowTrackerPreviousStepEvent.class));
    }

    /**
     * Success is reported from onPickerInitialized once the picker finishes; failure is reported
     * from the catch block below. The init listener is set before setTimeSlots so that the
     * callback is tied to this response.
     */
    public void bindTimeslotsResponse(@NonNull PrescheduledTimeslotsResponse response, @Nullable RideSchedule schedule, boolean blockImmediate, @Nullable ActionCallback<Boolean> scheduleFeedback) {
        logger.debug("Prescheduling: setPrescheduledTimeSlotsResponse");
        updateTrackingHeader();

        boolean emptyOpeningTs = ListUtils.isEmpty(response.getTimeslotOpeningTs());
        // Now is offered when the response has no opening timestamps or the immediate option is
        // blocked for this method.
        boolean showNow = emptyOpeningTs || blockImmediate;

        allowEmptyEndDate = response.isAllowEmptyEndDateTimestamp();
        schedulePicker.setShowNow(showNow);
        schedulePicker.setPickerInitializationFinishedListener(() -> onPickerInitialized(response, scheduleFeedback));

        logger.debug("existingRideSchedule: " + schedule);
        if (schedule == null) {
            // A null schedule starts from a new RideSchedule and wipes recurring UI state left
            // over from a previous binding.
            setRideSchedule(new RideSchedule());
            clearState();
        } else {
            setRideSchedule(schedule);
        }

        List<Date> timeslots = new ArrayList<>();
        for (Long timestamp : response.getTimeslotOpeningTs()) {
            // Response timestamps are in seconds; multiplying by 1000 gives Date milliseconds,
            // e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
            timeslots.add(new Date(timestamp * 1000L));
        }

        try {
            RideSchedule rideSchedule = getRideSchedule();
            if (rideSchedule == null) {
                return;
            }

            RecurringType seriesType = rideSchedule.getRecurringSeriesType();
            List<Date> timeslotsDates = new ArrayList<>();
            // The extra first entry is added under the same condition family as setShowNow above,
            // so the picker has a leading item even when there are no real slots.
            if (blockImmediate || ListUtils.isEmpty(timeslots)) {
                timeslotsDates.add(new Date(1L)); // minimum positive timestamp
            }
            timeslotsDates.addAll(timeslots);
            // The offset shifts slot times by half a slot for MEDIAN format, see
            // getTimeslotOffset.
            schedulePicker.setTimeSlots(timeslotsDates, response.getTimeslotDurationSec(), response.getTimeslotFormatType(), getTimeslotOffset(response));
            schedulePicker.setScheduleListener(this);

            recurringDaysLayout.setOperatingDays(response.getOperatingDays());
            boolean isRecurring = false;
            // Only a present, non-OT series type counts as recurring.
            if (seriesType != null && !RecurringType.OT.equals(seriesType)) {
                isRecurring = true;
            }

            if (seriesType != null) {
                schedulePicker.setRecurringType(seriesType);
                repeatPicker.setSelectedItem(seriesType);
                // Chips receive the stored days only for a recurring schedule; one-time schedules
                // pass null.
                recurringDaysLayout.setSelectedDays(isRecurring ? rideSchedule.getRecurringDays() : null);
            }

            // The switch is set without firing onRecurringToggled, so binding does not reset the
            // schedule it just stored.
            setRecurringToggleSwitchState(isRecurring);
            repeatEndTitleContainer.setVisibility(isRecurring ? VISIBLE : GONE);

            updateRecurringVisibility();

            // The end toggle starts on only for a recurring schedule that already has an end date;
            // a one-time schedule with an optional end date shows the never-ending text and stores
            // a null end date.
            boolean recurringEndSelected = isRecurring && rideSchedule.getRecurringEndDate() != null;
            setEndRecurringToggleSwitchState(recurringEndSelected);
            if (!isRecurring && allowEmptyEndDate) {
                updateRepeatEndSubtitle(null);
            }

            updateTimeDateButtons();
        } catch (Throwable t) {
            logger.warning("Prescheduling: error while init. scheduler.", t);
            if (scheduleFeedback != null) {
                scheduleFeedback.call(false);
            }
        }
    }

    /**
     * Refreshes visibility of the accessible buttons and their TalkBack descriptions each time the
     * schedule container is expanded.
     */
    private void updateTimeDateButtons() {
        boolean shouldShowTimeDateButtons = shouldShowTimeDateButtons();
        setTimeButton.setVisibility(shouldShowTimeDateButtons ? View.VISIBLE : View.GONE);
        setDateButton.setVisibility(shouldShowTimeDateButtons ? View.VISIBLE : View.GONE);

        setTimeButton.setContentDescription(getResources().getString(R.string.talkback_tap_to_set_time, getResources().getString(R.string.tap_to_set_time)));
        setDateButton.setContentDescription(getResources().getString(R.string.talkback_tap_to_set_date, getResources().getString(R.string.tap_to_set_date)));
    }

    /**
     * Only MEDIAN format has an offset: half the slot duration in milliseconds. Example: 900 s
     * gives 450 * 1000 = 450000 ms; integer division makes 901 s give the same. Other formats give
     * 0.
     */
    private long getTimeslotOffset(@NonNull PrescheduledTimeslotsResponse response) {
        long offset = 0;

        if (TimeslotFormatType.MEDIAN.equals(response.getTimeslotFormatType())) {
            offset = (response.getTimeslotDurationSec() / 2) * 1000L;
        }
        return offset;
    }

    public void loadSchedule(RideSchedule rideSchedule, String timeslotMethod, List<String> newFlipperMethods) {
        int tabCount = departArriveTabs.getTabCount();
        // With no method given, the first of the new flipper methods is used.
        if (TextUtils.isEmpty(timeslotMethod) && !ListUtils.isEmpty(newFlipperMethods)) {
            timeslotMethod = newFlipperMethods.get(0);
        }
        if (!TextUtils.isEmpty(timeslotMethod)) {
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = departArriveTabs.getTabAt(i);
                String tabTag = tab != null ? (String) tab.getTag() : "";
                if (timeslotMethod.equals(tabTag)) {
                    // The caller's schedule is not bound itself; a clone is.
                    final RideSchedule scheduleClone = rideSchedule != null ? rideSchedule.clone() : null;
                    boolean blockImmediate = isSelectionBlocked(timeslotMethod);
                    PrescheduledTimeslotsResponse schedule = PreschedulingTimeslotsRepository.getInstance().getResponses().get(tabTag);
                    if (schedule != null) {
                        setRideSchedule(scheduleClone);

                        // Tab listeners are removed before binding so that tab.select() in
                        // onTabReloaded does not trigger a second rebind; onTabReloaded adds the
                        // listener back.
                        departArriveTabs.clearOnTabSelectedListeners();

                        // The feedback selects the matching tab once the picker has initialized.
                        bindTimeslotsResponse(schedule, scheduleClone, blockImmediate, (success) -> onTabReloaded(tab, success));

                        if (tabColorListener != null) {
                            tabColorListener.onTabChanged(timeslotMethod, schedule);
                        }
                    }
                    // Stops at the first tab with the matching tag, whether or not a response
                    // existed for it.
                    break;
                }
            }
        }
    }

    /**
     * Runs as the picker's initialization callback and finishes binding: format and offset go into
     * the schedule, the end date defaults to the last available slot unless it is optional,
     * recurring controls are filled, then the stored start is selected and applied.
     */
    private void onPickerInitialized(PrescheduledTimeslotsResponse response, ActionCallback<Boolean> scheduleFeedback) {
        logger.debug("mRideSchedulePicker initialization finished, start setting ride schedule");

        RideSchedule rideSchedule = getRideSchedule();
        if (rideSchedule == null) {
            return;
        }

        rideSchedule.setTimeSlotFormatType(response.getTimeslotFormatType());
        rideSchedule.setTimeSlotsOffset(getTimeslotOffset(response));
        if (rideSchedule.getRecurringEndDate() == null && !allowEmptyEndDate) {
            rideSchedule.setRecurringEndDate(schedulePicker.getLastAvailableTimeSlot());
        }

        customDailyRecurring = false;
        // The assignment stores the response's series types even when the list is empty, so later
        // checks see the current response.
        if (!ListUtils.isEmpty(recurringOptions = response.getSeriesTypes())) {
            endDatePicker.setShowNow(false);
            // The end wheel offers the same days as the schedule picker.
            endDatePicker.setDays(schedulePicker.getDays());
            if (rideSchedule.getRecurringEndDate() != null) {
                int currentItem = endDatePicker.getIndexOfDay(rideSchedule.getRecurringEndDate());
                // An end date missing from the wheel gives -1 and leaves the position alone; the
                // timestamp is still applied below.
                if (currentItem != -1) {
                    endDatePicker.setSelectedItemPosition(currentItem);
                }
                endDatePicker.setItemByTimestamp(rideSchedule.getRecurringEndDate().getTime());
            }

            // This also writes the wheel's date back into the schedule as the end date, or null
            // when it is optional and its toggle is off.
            updateRepeatEndSubtitle(endDatePicker.getCurrentDate());

            for (RecurringOption option : recurringOptions) {
                if (option.isCustomDailyType()) {
                    customDailyRecurring = true;
                    break;
                }
            }
            // With custom daily options the repeat wheel is left unfilled, since the chips take
            // its place.
            if (!customDailyRecurring) {
                repeatPicker.setOptions(recurringOptions, rideSchedule.getRecurringSeriesType(), rideSchedule.getStartTime());
            }

            setRideScheduleRepeatButtonsContainerVisibility(VISIBLE);
        } else {
            setRideScheduleRepeatButtonsContainerVisibility(GONE);
            repeatContent.setVisibility(GONE);
            // Without series types the wheel is emptied and the repeat UI hidden.
            repeatPicker.setOptions(Collections.emptyList(), null, null);
        }

        if (rideSchedule.getStartTime() != null) {
            schedulePicker.selectDate(rideSchedule.getStartTime().getTime());
        }

        RideSchedule updatedSchedule = schedulePicker.getRideSchedule();
        // The picker's schedule is applied only when the time wheel has items; otherwise the
        // stored schedule is left as is.
        if (schedulePicker.timePicker.getItemCount() > 0) {
            onScheduleChanged(updatedSchedule);
        }

        if (scheduleFeedback != null) {
            scheduleFeedback.call(true);
        }

        logger.debug("Prescheduling: scheduler is ready");
    }

    /**
     * Compares against tab tags, with a missing tab counting as an empty tag; scheduledTag must
     * not be null because equals is called on it.
     */
    public boolean hasTab(String scheduledTag) {
        int tabCount = departArriveTabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = departArriveTabs.getTabAt(i);
            String tabTag = tab != null ? (String) tab.getTag() : "";
            if (scheduledTag.equals(tabTag)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeViewModel();
    }

    /**
     * Needs both owners from the view tree; if either is missing, nothing is observed and
     * viewModel keeps its previous value.
     */
    private void observeViewModel() {
        ViewModelStoreOwner storeOwner = ViewTreeViewModelStoreOwner.get(this);
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (storeOwner != null && lifecycleOwner != null) {
            // The view model is reused across reattachments; the previous observer is removed
            // before a new one is added on each attach.
            if (viewModel == null) {
                viewModel = new ViewModelProvider(storeOwner).get(PrescheduleTimeslotsViewModel.class);
            }
            if (pickerStateObserver != null) {
                viewModel.getPickerState().removeObserver(pickerStateObserver);
            }
            pickerStateObserver = new Observer<TimeslotsState>() {
                @Override
                public void onChanged(TimeslotsState state) {
                    // A selected method of "none", in any case, hides the loading state on every
                    // state change.
                    if ("none".equalsIgnoreCase(viewModel.getSelectedTimeslotMethod())) {
                        setProgressVisible(false);
                    }
                    // Only RecurringDaysState changes the recurring controls; other states are
                    // ignored here.
                    if (state instanceof RecurringDaysState) {
                        RecurringDaysState daysState = (RecurringDaysState) state;
                        updateRecurringAvailability(daysState.getRecurringDaysAvailable(), daysState.getRecurringDaysSubtitle());
                    }
                }
            };
            viewModel.getPickerState().observe(lifecycleOwner, pickerStateObserver);
        }
    }

    /**
     * An empty subtitle hides the subtitle line. Disabling dims the title, subtitle and switch to
     * half opacity and unchecks the switch; if it was checked, the attached listener runs
     * onRecurringToggled(false), which clears the recurring schedule details.
     */
    private void updateRecurringAvailability(boolean enabled, String subtitle) {
        if (subtitle.isEmpty()) {
            recurringSubTitle.setVisibility(GONE);
        } else {
            recurringSubTitle.setText(subtitle);
            recurringSubTitle.setVisibility(VISIBLE);
        }
        recurringToggle.setEnabled(enabled);
        if (enabled) {
            recurringSubTitle.setAlpha(1.0F);
            recurringTitle.setAlpha(1.0F);
            recurringToggle.setAlpha(1.0F);
        } else {
            recurringToggle.setChecked(false);
            recurringSubTitle.setAlpha(0.5F);
            recurringTitle.setAlpha(0.5F);
            recurringToggle.setAlpha(0.5F);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // State is cleared and the picker released before the base class detaches.
        clearState();
        releasePicker();
        super.onDetachedFromWindow();
    }

    private void releasePicker() {
        if (schedulePicker != null) {
            schedulePicker.release();
        }
    }

    /**
     * The repeat row is tappable only while recurring is on.
     */
    private void setRecurringLayoutOnClickListener(boolean enabled) {
        repeatButtonsLayout.setOnClickListener(enabled ? this : null);
        repeatButtonsLayout.setClickable(enabled);
    }

    private void attachEndRecurringListener() {
        endRecurringToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onEndRecurringToggled(compoundButton, isChecked);
        });
    }

    private void detachEndRecurringListener() {
        endRecurringToggle.setOnCheckedChangeListener(null);
    }

    /**
     * Used as bind feedback in updateTabState: only a successful bind refreshes the picker.
     */
    private void onPickerReady(Boolean isReady) {
        if (Boolean.TRUE.equals(isReady)) {
            refreshPicker();
        }
    }

    private void onTabReloaded(TabLayout.Tab tab, Boolean success) {
        // No tab listeners are attached at this point, so selecting the tab only changes the
        // selection without rebinding.
        tab.select();

        int tabPos = departArriveTabs.getSelectedTabPosition();
        // false applies colours, subtitle and summary state without binding the timeslots again.
        updateTabState(tabPos, false);

        addTabListener();
        setProgressVisible(false);
        // Posting the empty state clears any earlier picker state held in the view model.
        viewModel.postPickerState(TimeslotsEmptyState.INSTANCE);

    }

    /**
     * Re-runs the wheel's current option through onOptionSelected so the series type, title and
     * end date match the latest start; skipped for custom daily, where the wheel is not used.
     */
    public void reapplySelectedOption() {
        if (!customDailyRecurring) {
            RecurringOption selectedItem = repeatPicker.getSelectedItem();
            onOptionSelected(selectedItem);
        }
    }

    /**
     * Without confirm, the summary section forces the schedule container open instead of toggling
     * it.
     */
    public void showSection(int section) {
        setSection(section, false);
    }

    public void setSection(int displaySection, boolean needConfirmChanges) {
        applySection(displaySection, needConfirmChanges, true);
    }

    /**
     * getTabAt returns null for a missing index; updateTabState calls this through
     * ObjectUtils.resolveOrNull.
     */
    private String getTabTag(int i) {
        return (String) departArriveTabs.getTabAt(i).getTag();
    }

    /**
     * @param displaySection             displayed child view position respecting {@code DISPLAY_SECTION_SUMMARY},
     *                                   {@code DISPLAY_SECTION_REPEAT} or {@code DISPLAY_SECTION_REPEAT_END}
     * @param needConfirmChanges         if true the schedule container is toggled instead of expanded
     *                                   and the stored recurring end date is reselected
     * @param forceRepeatInstantSelected if false the schedule container keeps its current state
     */
    public void applySection(int displaySection, boolean needConfirmChanges, boolean forceRepeatInstantSelected) {
        String timeslotMethod = getSelectedTimeslotMethod();
        // Summary keeps the schedule container and hides repeat and end; repeat hides schedule and
        // end and shows repeat; repeat-end hides schedule and repeat and shows end. Other values
        // change no container but are still recorded and reported.
        if (displaySection == DISPLAY_SECTION_SUMMARY) {
            updateScheduleContainer(displaySection, timeslotMethod, false, needConfirmChanges, forceRepeatInstantSelected);
            updateRepeatSection(displaySection, timeslotMethod, true);
            updateRepeatEndContainer(displaySection, timeslotMethod, true, needConfirmChanges);
        } else if (displaySection == DISPLAY_SECTION_REPEAT) {
            updateScheduleContainer(displaySection, timeslotMethod, true, needConfirmChanges, forceRepeatInstantSelected);
            updateRepeatSection(displaySection, timeslotMethod, false);
            updateRepeatEndContainer(displaySection, timeslotMethod, true, needConfirmChanges);
        } else if (displaySection == DISPLAY_SECTION_REPEAT_END) {
            updateScheduleContainer(displaySection, timeslotMethod, true, needConfirmChanges, forceRepeatInstantSelected);
            updateRepeatSection(displaySection, timeslotMethod, true);
            updateRepeatEndContainer(displaySection, timeslotMethod, false, needConfirmChanges);
        }

        // Updated only after the container updates, so their analytics checks compare against the
        // section shown before this call.
        displayedSection = displaySection;
        if (scheduleFlipperListener != null) {
            scheduleFlipperListener.onSectionChanged(displaySection);
        }

        notifyHeightChanged();
    }

    private void updateRepeatEndContainer(int displaySection, String timeslotMethod, boolean needHideEndscontainer, boolean needConfirmChanges) {
        // With confirm, the end wheel is moved back to the stored end date when that date is on
        // the wheel.
        if (needConfirmChanges && getRideSchedule() != null && getRideSchedule().getRecurringEndDate() != null) {
            int selectedIndex = endDatePicker.getIndexOfDay(getRideSchedule().getRecurringEndDate());
            if (selectedIndex != -1) {
                endDatePicker.setSelectedItemPosition(selectedIndex);
            }
        }

        if (needHideEndscontainer) {
            repeatEndContainer.setVisibility(GONE);
            endRecurringSelector.setChecked(false);
        } else if (!allowEmptyEndDate || endRecurringToggle.isChecked()) {
            setOppositeVisibility(repeatEndContainer);
            setOppositeCheckState(endRecurringSelector);
            trackSectionExpanded(displaySection, timeslotMethod, repeatEndContainer);
        }

        // With an optional end date and its toggle off the title row gets no expanded or collapsed
        // state for TalkBack.
        if (allowEmptyEndDate && !endRecurringToggle.isChecked()) {
            repeatEndTitleContainer.setAccessibilityDelegate(null);
        } else {
            setAccessibilityState(repeatEndContainer.getVisibility() == GONE, repeatEndTitleContainer);
        }
    }

    /**
     * Logs PreschedulingSelectionLog only when the section is now visible and it was not already
     * the displayed section; reopening within the same section is not logged.
     */
    private void trackSectionExpanded(int displaySection, String timeslotMethod, View section) {
        if (section.getVisibility() == VISIBLE && getDisplayedSection() != displaySection) {
            AnalyticsComponent.get().getAnalyticsTracker()
                    .trackAnalyticsLog(new PreschedulingSelectionLog(timeslotMethod));
        }
    }

    /**
     * When not hidden, the section changes only while recurring is on: custom daily toggles the
     * chips and hides repeat content, otherwise repeat content toggles and the chips hide.
     */
    private void updateRepeatSection(int displaySection, String timeslotMethod, boolean needHideRepeatSection) {
        if (needHideRepeatSection) {
            repeatContent.setVisibility(GONE);
            recurringDaysLayout.setVisibility(GONE);
        } else {
            if (recurringToggle.isChecked()) {
                if (customDailyRecurring) {
                    repeatContent.setVisibility(GONE);
                    setOppositeVisibility(recurringDaysLayout);
                } else {
                    setOppositeVisibility(repeatContent);
                    recurringDaysLayout.setVisibility(GONE);
                }

                // Logged only when something recurring became visible while switching from another
                // section.
                if ((repeatContent.getVisibility() == VISIBLE || recurringDaysLayout.getVisibility() == VISIBLE) &&
                        getDisplayedSection() != displaySection) {
                    AnalyticsComponent.get().getAnalyticsTracker()
                            .trackAnalyticsLog(new PreschedulingSectionAppearedLog(timeslotMethod));
                }
            }
        }

        // The repeat row exposes expanded or collapsed state only while recurring is on.
        if (recurringToggle.isChecked()) {
            setAccessibilityState(repeatContent.getVisibility() == GONE, repeatButtonsLayout);
        } else {
            repeatButtonsLayout.setAccessibilityDelegate(null);
        }
    }

    /**
     * Replaces the container's delegate on each call, so TalkBack reads it as a button with the
     * latest collapsed or expanded state.
     */
    private void setAccessibilityState(boolean collapsed, View container) {
        String state = collapsed ? getContext().getString(R.string.talkback_collapsed) : getContext().getString(R.string.talkback_expanded);

        AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(getResources().getString(R.string.talkback_role_button));
                info.setStateDescription(state);
            }
        };
        ViewCompat.setAccessibilityDelegate(container, delegate);
    }

    private void updateScheduleContainer(int displaySection, String timeslotMethod, boolean needHideSchedulerContainer, boolean needConfirmChanges, boolean forceRepeatInstantSelected) {
        // updateTabState passes false here, so the schedule container keeps its visibility while
        // its accessibility state is still refreshed.
        if (forceRepeatInstantSelected) {
            if (needHideSchedulerContainer) {
                scheduleContainer.setVisibility(GONE);
                startTimeSelector.setChecked(false);
            } else if (needConfirmChanges) {
                setOppositeVisibility(scheduleContainer);
                setOppositeCheckState(startTimeSelector);
                trackSectionExpanded(displaySection, timeslotMethod, scheduleContainer);
            } else {
                scheduleContainer.setVisibility(VISIBLE);
                updateTimeDateButtons();
                startTimeSelector.setChecked(true);
                trackSectionExpanded(displaySection, timeslotMethod, scheduleContainer);
            }
        }

        setAccessibilityState(scheduleContainer.getVisibility() == GONE, summaryButtonsContainer);
        // Accessibility focus is sent to the summary row on every call, including the hide path.
        summaryButtonsContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

    }

    /**
     * Anything not VISIBLE, including INVISIBLE, toggles to VISIBLE.
     */
    private int getToggledVisibility(View container) {
        return (container.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
    }

    /**
     * Exactly one end control shows: the toggle when the end date is optional, the selector arrow
     * otherwise.
     */
    private void updateRecurringVisibility() {
        endRecurringToggle.setVisibility(allowEmptyEndDate ? VISIBLE : GONE);
        endRecurringSelector.setVisibility(allowEmptyEndDate ? GONE : VISIBLE);
    }

    private void setRepeatEndTitleVisible(@Nullable RecurringOption repeatOption) {
        RecurringType type = (repeatOption != null) ? repeatOption.getType() : null;
        // The end title shows only for a non-OT option while the recurring switch is on.
        repeatEndTitleContainer.setVisibility((type == null || RecurringType.OT.equals(type)) || !recurringToggle.isChecked() ? GONE : VISIBLE);
    }

    private void setOppositeVisibility(View section) {
        int visibility = getToggledVisibility(section);

        section.setVisibility(visibility);
    }

    private void setOppositeCheckState(CheckableImageView selector) {
        boolean checked = selector.isChecked();
        selector.setChecked(!checked);
    }

    /**
     * Only the "arrival" and "departure" tags set a subtitle; any other method leaves the previous
     * text.
     */
    private void updateSubtitle() {
        String presentationOptionSelected = getSelectedTimeslotMethod();
        if (!TextUtils.isEmpty(presentationOptionSelected)) {
            if ("arrival".equals(presentationOptionSelected)) {
                scheduleSubtitle.setText(getContext().getString(R.string.scheduler_arrive_by_subtitle));
            } else if ("departure".equals(presentationOptionSelected)) {
                scheduleSubtitle.setText(getContext().getString(R.string.scheduler_depart_at_subtitle));
            }
        }
    }

    private boolean isOnDemandBookingBlocked() {
        return featureToggleRepository.shouldBlockOnDemandBooking();
    }

    /**
     * Evaluates as ((today-now or immediate type present) and method not "arrival") or on-demand
     * blocked. Example: with an immediate type present, "departure" gives true and "arrival"
     * false, unless on-demand booking is blocked.
     */
    private boolean isSelectionBlocked(String selectedTimeslotMethod) {
        return (PreschedulingTimeslotsRepository.getInstance().containsTodayNowBookingType() ||
                PreschedulingTimeslotsRepository.getInstance().containsImmediateBookingType()) &&
                !"arrival".equals(selectedTimeslotMethod) || isOnDemandBookingBlocked();
    }

    @Override
    public void setProgressVisible(boolean isLoading) {
        // Loading hides content, tabs and bottom line and runs the Lottie loader; finishing
        // reverses this and cancels the animation.
        int contentVisibility = isLoading ? View.GONE : View.VISIBLE;
        mainScrollView.setVisibility(contentVisibility);
        departArriveTabs.setVisibility(contentVisibility);
        callToActionBottomLine.setVisibility(contentVisibility);

        LottieAnimationView loader = findViewById(R.id.lavLottieLoadingProgress);
        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading)
            loader.playAnimation();
        else
            loader.cancelAnimation();

        notifyHeightChanged();
    }

    /**
     * The listener is removed around setChecked so a programmatic change does not run
     * onRecurringToggled, then the row clickability is synced.
     */
    private void setRecurringToggleSwitchState(boolean isChecked) {
        detachRecurringListener();
        recurringToggle.setChecked(isChecked);
        setRecurringLayoutOnClickListener(isChecked);
        attachRecurringListener();
    }

    private void setEndRecurringToggleSwitchState(boolean isChecked) {
        // Does nothing when the end date is mandatory, since the toggle is hidden then.
        if (allowEmptyEndDate) {
            detachEndRecurringListener();
            endRecurringToggle.setChecked(isChecked);
            setEndRecurringLayoutOnClickListener(isChecked);
            attachEndRecurringListener();
        }
    }

    private void setEndRecurringLayoutOnClickListener(boolean enabled) {
        repeatEndTitleContainer.setOnClickListener(enabled ? this : null);
        repeatEndTitleContainer.setClickable(enabled);
    }

    public int getDisplayedSection() {
        return displayedSection;
    }

    public void onConfirmSchedule() {
        reapplySelectedOption();
    }

    @Override
    @NotNull
    public BookingFlowTrackingHeaderView getFlowTrackingHeader() {
        return findViewById(R.id.flowTrackingHeader);
    }

    @Override
    @NotNull
    public BookingFlowTrackingStep getStep() {
        return step;
    }

    private void setStep(@NonNull BookingFlowTrackingStep step) {
        this.step = step;
    }

    /**
     * With no tab selected the position is -1, getTabAt gives null and the method is "".
     */
    public String getSelectedTimeslotMethod() {
        int selectedItemPos = departArriveTabs.getSelectedTabPosition();

        TabLayout.Tab tab = departArriveTabs.getTabAt(selectedItemPos);
        return tab != null ? (String) tab.getTag() : "";
    }

    /**
     * Reads from the view model assigned in observeViewModel, so this requires that the view has
     * been attached with both owners.
     */
    @Nullable
    public RideSchedule getRideSchedule() {
        return viewModel.getRideSchedule();
    }

    private void setRideSchedule(RideSchedule rideSchedule) {
        viewModel.setRideSchedule(rideSchedule);
    }

    /**
     * The calendar gets the date chosen in the dialog, then the picked hour and minute with
     * seconds and milliseconds zeroed. Example: day 14 with 9:30 gives day 14 at 09:30:00.000,
     * which is then selected on the picker.
     */
    private void onStartTimeSet(Calendar calendar, Date startDate, TimePicker view, int hour, int min) {
        calendar.setTime(startDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        setStartTimeMillis(calendar.getTime().getTime());
    }

    /**
     * The loading result flag is not used; the header and height are refreshed either way.
     */
    private void onLoadingFinished(Boolean aBoolean) {
        refreshTrackingHeader();
    }

    private void refreshTrackingHeader() {
        updateTrackingHeader();
        notifyHeightChanged();
    }

    /**
     * The indicator and the selected tab's text use the same colour, while other tabs use
     * accessible_grey. With selectScheduleOption the new tab's timeslots are bound with a fresh
     * schedule and a picker refresh on success; the final applySection keeps the schedule
     * container's current visibility.
     */
    private void updateTabState(int tabPos, boolean selectScheduleOption) {
        int unselectedColor = ContextCompat.getColor(getContext(), com.adyen.checkout.base.ui.R.color.black);
        int selectedColor = ContextCompat.getColor(getContext(), R.color.accessible_grey);
        if (selectScheduleOption) {
            String newTabTag = ObjectUtils.resolveOrNull(() -> getTabTag(tabPos));
            PrescheduledTimeslotsResponse schedule = PreschedulingTimeslotsRepository.getInstance().getTimeslotsFor(newTabTag);
            boolean needEnableImmediate = isSelectionBlocked(newTabTag);
            bindTimeslotsResponse(schedule, null, needEnableImmediate, this::onPickerReady);

            if (tabColorListener != null) {
                tabColorListener.onTabChanged(newTabTag, schedule);
            }
        }
        departArriveTabs.setSelectedTabIndicatorColor(unselectedColor);
        departArriveTabs.setTabTextColors(selectedColor, unselectedColor);

        if (tabColorListener != null) {
            tabColorListener.onButtonDrawableChanged(R.drawable.btn_book_ride);
        }

        updateSubtitle();
        applySection(DISPLAY_SECTION_SUMMARY, false, false);
    }

    private void onStartDateClick(View v) {
        showStartDatePicker();
    }

    private void onEndDateClick(View v) {
        showEndDatePicker();
    }

    private void onStartDateSet(DatePicker view, int year, int month, int day) {
        // Calendar.getInstance carries the current time of day; only year, month and day are
        // replaced, with the zero-based month the dialog supplies.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        showStartTimePicker(c.getTime());
    }

    private void showStartTimePicker(Date startDate) {
        RideSchedule schedule = getRideSchedule();
        if (schedule == null) {
            return;
        }
        // The time dialog starts at the stored start's hour and minute, else at the chosen date's
        // time; onStartTimeSet still takes its day from startDate.
        Date initialDate = schedule.getStartTime() != null ? schedule.getStartTime() : startDate;

        Calendar c = Calendar.getInstance();
        c.setTime(initialDate);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        boolean is24HourFormat = DateFormat.is24HourFormat(ViaRiderApplication.getInstance());
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.AppDialogStyle,
                (TimePicker view, int hour, int minute) -> {
                    onStartTimeSet(c, startDate, view, hour, minute);
                },
                h, min, is24HourFormat);
        timePickerDialog.show();
    }

    /**
     * Unlike the wheel path, the chosen date itself (with the current time of day) is stored as
     * the end date, not the last slot of that day.
     */
    private void onEndDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);

        Date newEndDate = c.getTime();
        int position = endDatePicker.getIndexOfDay(newEndDate);

        // The new end date is only applied when it is in the wheel; a date not in the wheel gives
        // -1 from indexOfDate and is therefore ignored.
        int offset = position;

        if (offset >= 0) {
            endDatePicker.setSelectedItemPosition(position);
            updateRepeatEndSubtitle(newEndDate);
        }
    }

    private void showStartDatePicker() {
        RideSchedule schedule = getRideSchedule();
        if (schedule == null) {
            return;
        }
        // The dialog opens on the stored start, or today when there is none.
        Date startDate = schedule.getStartTime() != null ? schedule.getStartTime() : DateTime.now().toDate();

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.AppDialogStyle, (datePicker, year, month, day) -> {
            onStartDateSet(datePicker, year, month, day);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        // The lower bound is the picker's first available date moved back one calendar day; the
        // upper bound is its last available day.
        c.setTime(schedulePicker.getFirstAvailableDate());
        c.add(Calendar.DAY_OF_MONTH, -1);
        long minDate = c.getTimeInMillis();

        Date maxDate = schedulePicker.getLastAvailableDay();
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());

        datePickerDialog.show();
        // Opening the dialog counts as a schedule modification for analytics.
        onScheduleCleared();
    }

    private void showEndDatePicker() {
        Calendar c = Calendar.getInstance();
        RideSchedule schedule = getRideSchedule();
        if (schedule != null) {
            // The dialog opens on the stored end date; without a schedule it opens on today.
            c.setTime(schedule.getRecurringEndDate());
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.AppDialogStyle, (datePicker, year, month, day) -> {
            onEndDateSet(datePicker, year, month, day);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        // Bounds come from the end wheel: its first available date moved back one day up to its
        // last available date.
        c.setTime(endDatePicker.getFirstAvailableDate());
        c.add(Calendar.DAY_OF_MONTH, -1);
        long minDate = c.getTimeInMillis();
        Date maxDate = endDatePicker.getLastAvailableDate();

        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());

        datePickerDialog.show();
    }

    /**
     * With recurring on and no custom daily, the option title is lowercased into the recurring
     * format string, e.g. "Weekly" becomes "weekly"; a null option uses the generic ride word.
     * Otherwise the generic recurring-ride title is shown.
     */
    private void updateRecurringTitle(@Nullable RecurringOption repeatOption) {
        if (recurringToggle.isChecked()) {
            if (customDailyRecurring) {
                recurringTitle.setText(getContext().getString(R.string.scheduler_title_recurring_ride));
            } else {
                String repeatTitle = repeatOption == null ? getContext().getString(R.string.ride) : repeatOption.getTitle().toLowerCase();
                String formattedTitle = getContext().getString(R.string.scheduler_title_recurring, repeatTitle);
                recurringTitle.setText(formattedTitle);
            }
        } else {
            recurringTitle.setText(getContext().getString(R.string.scheduler_title_recurring_ride));
        }
    }

    private void notifyHeightChanged() {
        if (viewHeightChangeObserver != null) {
            viewHeightChangeObserver.onChanged(null);
        }
    }

    /**
     * The single UI path that writes the recurring end date: an optional end date with its toggle
     * off forces null and the never-ending text; otherwise the date is stored and shown as
     * relative text.
     */
    private void updateRepeatEndSubtitle(Date newEndDate) {
        if (allowEmptyEndDate && !endRecurringToggle.isChecked() && newEndDate != null) {
            newEndDate = null;
        }
        RideSchedule rideSchedule = getRideSchedule();
        if (rideSchedule != null) {
            rideSchedule.setRecurringEndDate(newEndDate);
        }

        if (newEndDate != null) {
            String dateText = RelativeDateTimeUtils.formatRelative(getContext(), newEndDate.getTime());
            repeatEndingText.setText(getContext().getString(R.string.scheduler_title_repeat_end_subtitle_patten, TextFormatUtils.trimString(dateText)));
        } else {
            repeatEndingText.setText(getContext().getString(R.string.scheduler_title_repeat_end_subtitle_never_ending));
        }
    }

    /**
     * Sets the start time on the underlying schedule picker {@link RideSchedulePicker}
     * and applies the resulting schedule.
     *
     * @param startTimeMillis start time in milliseconds.
     */
    public void setStartTimeMillis(long startTimeMillis) {
        // The picker's schedule is read back instead of using the millis directly, so the stored
        // times are those of the slot the picker selected.
        schedulePicker.selectDate(startTimeMillis);
        RideSchedule schedule = schedulePicker.getRideSchedule();
        onScheduleChanged(schedule);
    }

    /**
     * Switching on defaults the end date to the picker's last available slot and toggles the end
     * section open; switching off collapses everything, keeps the toggle off silently and clears
     * the end date.
     */
    private void onEndRecurringToggled(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            updateRepeatEndSubtitle(schedulePicker.getLastAvailableTimeSlot());
            setSection(DISPLAY_SECTION_REPEAT_END, true);
        } else {
            resetRecurringDetails();
            setEndRecurringToggleSwitchState(false);
            updateRepeatEndSubtitle(null);
        }
        notifyHeightChanged();
        setEndRecurringLayoutOnClickListener(isChecked);
    }

    /**
     * On: custom daily preselects the start's weekday and uses a daily option, then the repeat
     * section is shown. Off: days are cleared, sections collapsed and state reset, and the null
     * option makes the series one-time.
     */
    private void onRecurringToggled(CompoundButton compoundButton, boolean isChecked) {
        RecurringOption repeatOption = repeatPicker.getSelectedItem();
        RideSchedule rideSchedule = getRideSchedule();
        if (isChecked) {
            if (customDailyRecurring && rideSchedule != null && rideSchedule.getStartTime() != null) {
                recurringDaysLayout.setSelectedDate(rideSchedule.getStartTime());
                repeatOption = new RecurringOption(RecurringType.D, null, null);
            }
            showSection(DISPLAY_SECTION_REPEAT);
        } else {
            if (rideSchedule != null) {
                rideSchedule.setRecurringDays(null);
            }
            resetRecurringDetails();
            resetRecurringState();
            repeatOption = null;
        }
        onOptionSelected(repeatOption);
        notifyHeightChanged();
        setRecurringLayoutOnClickListener(isChecked);
    }

    /**
     * Ignored for custom daily and while the view is not visible. The option is used without a
     * null check.
     */
    private void onRepeatOptionChanged(final RecurringOption option) {
        if (customDailyRecurring || getVisibility() !=
                VISIBLE) {
            return;
        }

        setRepeatEndTitleVisible(option);
        setRideScheduleRecurringSeriesType(option.getType());

        updateRecurringTitle(option);

        if (option.getType() == RecurringType.OT) {
            // For one-time, the end date is set directly to the last available slot, bypassing the
            // subtitle update.
            getRideSchedule().setRecurringEndDate(schedulePicker.getLastAvailableTimeSlot());
        }
    }

    private void onEndDateSelected(WheelDayPicker wheelDayPicker, int position, String time, Date selectedDate) {
        // Wheel changes made while the panel is hidden do not touch the stored end date.
        if (getVisibility() == VISIBLE) {
            updateRepeatEndSubtitle(schedulePicker.getLastTimeSlotOfDay(selectedDate));
        }
    }

    /**
     * While the recurring switch is off, OT is stored regardless of the argument.
     */
    private void setRideScheduleRecurringSeriesType(RecurringType repeatType) {
        RideSchedule rideSchedule = getRideSchedule();
        if (rideSchedule != null) {
            if (recurringToggle.isChecked()) {
                rideSchedule.setRecurringSeriesType(repeatType);
            } else {
                rideSchedule.setRecurringSeriesType(RecurringType.OT);
            }
        }
    }

    private void setRideScheduleRepeatButtonsContainerVisibility(int visibility) {
        // The height observer is told only when the visibility really changes, and before the
        // change is applied.
        if (repeatButtonsLayout.getVisibility() != visibility) {
            if (viewHeightChangeObserver != null) {
                viewHeightChangeObserver.onChanged(null);
            }
        }
        repeatButtonsLayout.setVisibility(visibility);
    }

    /**
     * Stores the chip selection as given, including an empty list.
     */
    private void onRecurringDaysSelected(List selectedDays) {
        getRideSchedule().setRecurringDays(selectedDays);
    }

    /**
     * Clears the schedule and analytics flag, then rebuilds the tabs in the repository's fixed
     * order, adding only methods whose response has opening timestamps. The first added tab is
     * bound with the given schedule and feedback. Example: order [departure, arrival] with arrival
     * empty gives one departure tab and hidden tabs.
     */
    public void populateTabs(RideSchedule scheduleClone, ActionCallback<Boolean> scheduleFeedback) {
        setRideSchedule(null);

        analyticsTracked = false;
        initialized = false;

        HashMap<String, PrescheduledTimeslotsResponse> responses = PreschedulingTimeslotsRepository.getInstance().getResponses();
        if (responses != null && responses.size() > 0) {
            departArriveTabs.removeAllTabs();
            // Tab listeners are cleared here; addTabListener runs again from onTabReloaded.
            departArriveTabs.clearOnTabSelectedListeners();

            int tabPos = 0;
            List<String> fixedTabs = PreschedulingTimeslotsRepository.getInstance().getSupportedTimeSlotsFixedOrder();
            if (!ListUtils.isEmpty(fixedTabs)) {
                for (String timeslotMethod : fixedTabs) {
                    String buttonTitle = null;
                    List<Long> timeslotOpeningTs = null;
                    PrescheduledTimeslotsResponse schedule = responses.get(timeslotMethod);
                    if (schedule != null) {
                        buttonTitle = schedule.getPrescheduledSelectorCallToAction();
                        timeslotOpeningTs = schedule.getTimeslotOpeningTs();
                    }
                    if (!ListUtils.isEmpty(timeslotOpeningTs)) {
                        departArriveTabs.addTab(departArriveTabs.newTab().setTag(timeslotMethod).setText(buttonTitle));
                        if (tabPos == 0) {
                            bindTimeslotsResponse(schedule, scheduleClone, isSelectionBlocked(timeslotMethod), scheduleFeedback);

                            if (tabColorListener != null) {
                                tabColorListener.onTabChanged(timeslotMethod, schedule);
                            }
                        }
                        tabPos++;
                    }
                }
            }
            if (departArriveTabs.getTabCount() > 1) {
                departArriveTabs.setVisibility(View.VISIBLE);
            } else {
                departArriveTabs.setVisibility(View.GONE);
                // With one or no tab the row is hidden and updateTabState applies colours,
                // subtitle and summary state without rebinding.
                updateTabState(0, false);
            }
        } else if (scheduleFeedback != null) {
            scheduleFeedback.call(false);
        }
    }

    /**
     * Shows the view, sets the header step, and hands the transition to the base class;
     * onLoadingFinished then refreshes the header and height.
     */
    public void showStep(boolean animate, boolean blockFareAnalytics, boolean shouldCancelTrip, BookingFlowTrackingStep step) {
        setVisibility(View.VISIBLE);
        setStep(step);

        super.handleFlowStep(animate, this::onLoadingFinished, blockFareAnalytics, shouldCancelTrip);
    }

    public void setOnTabColorChanged(OnTabColorChangedListener tabChangedListener) {
        tabColorListener = tabChangedListener;
    }

    public void setOnBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setOnViewHeightChangeObserver(Observer<Void> observer) {
        viewHeightChangeObserver = observer;
    }

    public void setScheduleFlipperListener(ScheduleFlipperListener flipperListener) {
        this.scheduleFlipperListener = flipperListener;
    }

    public void setTimetableAnalytics(SchedulerImpressionAnalyticsLog.TimetableAnalytics analytics) {

    }

    /**
     * True when a screen reader is on or a hardware QWERTY keyboard is present; the wheel is then
     * replaced by dialog buttons.
     */
    private boolean shouldShowTimeDateButtons() {
        return AccessibilityUtils.isVoiceOverEnabled() || getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;
    }

    /**
     * Receives the section index after each applySection.
     */
    public interface ScheduleFlipperListener {

        void onSectionChanged(int displayedSection);
    }

    /**
     * onTabChanged gets a method and its response whenever that tab's timeslots are bound;
     * onButtonDrawableChanged is called on each updateTabState.
     */
    public interface OnTabColorChangedListener {
        void onTabChanged(String selectedTab, PrescheduledTimeslotsResponse selectedResponse);

        void onButtonDrawableChanged(int drawable);
    }
}
