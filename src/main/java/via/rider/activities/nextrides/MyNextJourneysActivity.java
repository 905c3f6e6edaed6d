/*
 * Shows the rider's upcoming prescheduled and recurring rides as a calendar, a list or both, and
 * lets the rider edit, view and cancel them. NextRidesViewModel does the loading and cancelling.
 * The activity observes the view model's streams in initViewModels and turns each result into view
 * changes: a rides response goes through showRides into setupAdapter and updateCounts, and cancel
 * requests open confirmation or reason dialogs whose callbacks call back into the view model. The
 * adapter, selectedDate, selectedTabId and the calendar are shared state, and tab changes,
 * calendar taps and cancel results all end in updateEmptyState. Edits run in
 * SchedulePickerActivity and return through onActivityResult, which refreshes the rides and may
 * show a confirmation dialog.
 */
package via.rider.activities.nextrides;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.ViaRiderApplication;
import via.rider.activities.SchedulePickerActivity;
import via.rider.activities.multileg.MultilegRouteActivity;
import via.rider.adapters.PrescheduledRecurringRidesAdapter;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.cancellation.CancelRideConfirmedAnalyticsLog;
import via.rider.analytics.logs.cancellation.NextRides;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.calendar.RidesCalendar;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.eventbus.event.NoticeEvent;
import via.rider.eventbus.event.PositionEvent;
import via.rider.features.cancellation.CancelReasonType;
import via.rider.features.cancellation.CancellationReasonModel;
import via.rider.features.cancellation.ui.CancelRecurringRideDialog;
import via.rider.features.cancellation.ui.CancelRideDialog;
import via.rider.features.cancellation.ui.CancellationReasonSelectionDialog;
import via.rider.features.cancellation.ui.RideCancelledSnackBar;
import via.rider.features.cancellation.use_case.CancelReasonsEnabledUseCase;
import via.rider.features.dialog.DialogManager;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.preschedule_confirmation.ui.DateTimeFormatters;
import via.rider.features.preschedule_confirmation.ui.PrescheduleConfirmationComposeDialog;
import via.rider.features.preschedule_confirmation.usecase.DateLabelFormatter;
import via.rider.features.preschedule_confirmation.usecase.DateRangeFormatter;
import via.rider.frontend.entity.ride.recurring.NextRidesVisibleTab;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeries;
import via.rider.frontend.entity.ride.recurring.PrescheduledRecurringSeriesRide;
import via.rider.frontend.response.PrescheduledRecurringRideResponse;
import via.rider.frontend.response.PrescheduledRecurringSeriesRidesResponse;
import via.rider.frontend.response.mapper.PrescheduleTimeWindowFormatter;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.DatePickerListener;
import via.rider.util.DateUtils2;
import via.rider.util.TextFormatUtils;

/**
 * Acts as the calendar's day-click listener and as the adapter's ride action listener, so both
 * components call back into this activity.
 */
public class MyNextJourneysActivity extends BaseMyNextJourneysActivity
        implements DatePickerListener, PrescheduledRecurringRidesAdapter.RideActionListener {

    private static final ViaLogger logger = ViaLogger.getLogger(MyNextJourneysActivity.class);

    /**
     * None of these five are assigned in this class; each must be non-null before the path that
     * uses it runs.
     */
    protected CancelReasonsEnabledUseCase cancelRideUseCase;
    protected HeartBeatManager heartbeatManager;
    protected DialogManager dialogManager;
    protected DateLabelFormatter prescheduleHeaderUseCase;
    protected DateRangeFormatter prescheduleTimeUseCase;

    /**
     * Null until the first rides response reaches setupAdapter; every other use in this class
     * checks it for null first.
     */
    @Nullable private PrescheduledRecurringRidesAdapter adapter;
    private CustomTextView titleView;
    private LinearLayout emptyContainer;
    private RecyclerView ridesRecyclerView;
    private View progressLayout;

    private TabLayout tabLayout;
    private CustomButton tryItOutButton;
    private CustomTextView schedulerHeader;
    private CustomTextView schedulerMessage;
    private TextView rideDateView;
    private RidesCalendar ridesCalendar;

    private CustomTextView pricingMessageView;
    private View pricingMessageShadow;
    private View pricingMessageFooter;

    private View displayStatusView;
    private TextView firstStatusView;
    private TextView secondStatusView;

    /**
     * True until the first onStart, so the close-dialogs event is posted once per activity
     * instance.
     */
    private boolean firstLaunch = true;
    /**
     * Id of the last tab chosen through onTabChanged: 0 for calendar, 1 for list, -1 before any
     * choice. updateEmptyState treats every value except 1 as the calendar.
     */
    private int selectedTabId = -1;
    /**
     * Pending date filter: set from the launch intent or after an edit, applied by setupAdapter
     * when it first builds the adapter, then cleared.
     */
    private Date selectedDate;
    /**
     * Records that the date came from the launch intent, so onRidesUpdated can still pass that
     * date to the calendar before the adapter exists.
     */
    private boolean hasSelectedDateExtra;

    private NextRidesViewModel viewModel;

    @Override
    public int getLayoutRes() {
        return R.layout.my_next_journeys_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar_my_next_journeys;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    /**
     * Creates the view model scoped to this activity and hands it the launch origin. It then binds
     * each stream to one handler below: loading, rides response, the cancel-flow steps, cancel
     * outcome, errors and display statuses.
     */
    private void initViewModels() {
        this.viewModel = new ViewModelProvider(this).get(NextRidesViewModel.class);

        Intent intent = this.getIntent();
        if (intent != null) {
            this.viewModel.setSource(
                    intent.getStringExtra("via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA"));
        }

        this.viewModel
                .getLoading()
                .observe(this, this::setLoading);

        this.viewModel
                .getSeriesRidesResponse()
                .observe(this, this::onRidesResponse);

        this.viewModel
                .getSubServiceRideData()
                .observe(this, this::onCancelRequest);

        this.viewModel
                .getSingleRideCancellation()
                .observe(this, this::onSingleCancelRequested);

        this.viewModel
                .getSeriesCancellation()
                .observe(this, this::onSeriesCancelRequested);

        this.viewModel
                .getCancelResult()
                .observe(this, this::onCancelResult);

        this.viewModel
                .getCancelError()
                .observe(this, this::showApiError);

        // Starts the rides load; its outcome arrives through the loading and response observers
        // registered above.
        this.viewModel.fetchNextRides();

        this.viewModel
                .getDisplayStatuses()
                .observe(this, this::showDisplayStatus);
    }

    /**
     * Builds the series cancel dialog's inputs. With no fee explanation the generic title is used.
     * With an explanation the title is left empty, so showSeriesCancelDialog uses the explanation
     * as the title.
     */
    private void onSeriesCancelRequested(CancelRideData cancelRideData) {
        String cancelFeeExplanation = ObjectUtils.resolveOrElse(
                cancelRideData::getCancelFeeExplanation,
                "");

        String cancelDialogTitle = TextUtils.isEmpty(cancelFeeExplanation)
                ? getString(R.string.cancel_ride_dialog_title)
                : "";

        this.showSeriesCancelDialog(
                cancelRideData.getSeriesId(),
                cancelRideData.getRideId(),
                cancelRideData.getProposalId(),
                cancelRideData.getCancelReason(),
                cancelDialogTitle,
                cancelFeeExplanation,
                cancelRideData.getCancelFee());
    }

    private void showSeriesCancelDialog(
            final Long seriesId,
            final Long rideId,
            final String proposalId,
            @Nullable CancellationReasonModel cancelReasonModel,
            @Nullable String dialogTitle,
            @Nullable String explanation,
            @Nullable String cancelFee) {
        // Example: with an empty title and an explanation set, the explanation becomes the title.
        // When both are empty, the are-you-sure string is used.
        if (TextUtils.isEmpty(dialogTitle)) {
            dialogTitle = TextUtils.isEmpty(explanation)
                    ? getString(R.string.are_you_sure_cancel_prescheduled_ride)
                    : explanation;
        }
        // The dialog's callback receives the rider's cancel-all choice and forwards it with the
        // ids captured here. The voice-over state is passed to the dialog manager along with the
        // dialog.
        this.dialogManager.showComposeDialog(
                this,
                new CancelRecurringRideDialog(
                        this,
                        dialogTitle,
                        cancelFee,
                        cancelAll -> this.onSeriesCancelConfirmed(seriesId, rideId, proposalId, cancelReasonModel, cancelAll)),
                AccessibilityUtils.isVoiceOverEnabled());
    }


    /**
     * Resolves the title and explanation the same way as the series path, but for one ride of a
     * series.
     */
    private void onSingleCancelRequested(CancelRideData cancelRideData) {
        String cancelFeeExplanation = ObjectUtils.resolveOrElse(
                cancelRideData::getCancelFeeExplanation,
                "");

        String cancelDialogTitle = TextUtils.isEmpty(cancelFeeExplanation)
                ? getString(R.string.cancel_ride_dialog_title)
                : "";

        this.showSingleRideCancelDialog(
                cancelRideData.getSeriesId(),
                cancelRideData.getRideId(),
                cancelRideData.getProposalId(),
                cancelRideData.getCancelReason(),
                cancelDialogTitle,
                cancelFeeExplanation,
                cancelRideData.getCancelFee());
    }

    private void showSingleRideCancelDialog(
            final Long seriesId,
            final Long rideId,
            final String proposalId,
            @Nullable CancellationReasonModel cancelReasonModel,
            final @Nullable String dialogTitle,
            final @Nullable String explanation,
            final @Nullable String cancelFee) {
        // The cancel is tracked only when it is confirmed, in onSingleRideCancelConfirmed.
        final String msgText = TextUtils.isEmpty(explanation)
                ? getString(R.string.are_you_sure_cancel_prescheduled_ride)
                : explanation;
        // The dialog is queued with enqueueDialog. It shows the header string and the explanation,
        // or the default question when there is no explanation. Confirm, decline and dismiss map
        // to the three handlers below.
        this.dialogManager.enqueueDialog(
                new CancelRideDialog(
                        this.getApplication(),
                        getString(R.string.cancel_ride_dialog_header),
                        msgText,
                        cancelFee,
                        () -> this.onSingleRideCancelConfirmed(seriesId, rideId, proposalId, cancelReasonModel),
                        () -> onSingleRideCancelDeclined(seriesId, rideId),
                        false,
                        () -> onSingleRideCancelDismissed()));
    }

    /**
     * True when the view model holds a ride id. Otherwise the launch intent's during-proposal flag
     * decides, and it defaults to false.
     */
    private boolean isDuringProposal() {
        if (!this.viewModel.getRideId().isPresent()) {
            Intent intent = getIntent();
            return intent.getBooleanExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", false);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewModels();

        // The title view lives inside the toolbar held by the base class, so it is looked up there
        // and not in the activity layout.
        this.titleView = toolbar.findViewById(R.id.toolbar_title);
        this.emptyContainer = findViewById(R.id.my_next_journeys_empty_container);
        this.rideDateView = findViewById(R.id.tvRideDate);
        this.ridesRecyclerView = findViewById(R.id.prescheduledRides);
        this.progressLayout = findViewById(R.id.progressLayout);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.ridesRecyclerView.setLayoutManager(layoutManager);

        this.schedulerMessage = findViewById(R.id.tvSchedulerMessage);
        this.tryItOutButton = findViewById(R.id.tvTryItOut);
        this.schedulerHeader = findViewById(R.id.tvSchedulerHeader);

        ridesCalendar = findViewById(R.id.cvCalendar);
        // Calendar day taps come back to onDateSelected.
        ridesCalendar.setDayClickListener(this);

        pricingMessageView = findViewById(R.id.tvPricingMessage);
        pricingMessageFooter = findViewById(R.id.pricingMessageFooter);
        pricingMessageShadow = findViewById(R.id.pricingMessageShadow);

        displayStatusView = findViewById(R.id.displayStatus);
        firstStatusView = findViewById(R.id.firstStatus);
        secondStatusView = findViewById(R.id.secondStatus);

        Intent intent = getIntent();
        // A launch date is kept in selectedDate until setupAdapter can apply it as the adapter's
        // filter.
        if (intent != null && intent.hasExtra("via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA")) {
            this.selectedDate = new Date(intent.getLongExtra(
                    "via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA",
                    System.currentTimeMillis()));
            this.hasSelectedDateExtra = true;
        }

        // Tabs are built before any rides arrive, and the title starts without a count until
        // updateCounts sets one.
        setupTabs();
        setTitleCount(0);
    }

    /**
     * INVISIBLE keeps the progress layout's space. onViewTrip treats a visible progress layout as
     * busy and ignores taps.
     */
    private void setLoading(boolean loading) {
        this.progressLayout.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        // announce state of loading
        this.announceLoading(loading);
    }

    /**
     * Decides which views exist from the view model's visible tabs. A null or empty list enables
     * both views; otherwise only the listed ones are enabled, so a list naming neither value adds
     * no tab at all. The tab strip is shown only when both views are enabled. The calendar tab is
     * added first with id 0 and the list tab second with id 1, and selectDefaultTab relies on that
     * order.
     */
    private void setupTabs() {
        boolean showCalendar, showRideList;

        List<NextRidesVisibleTab> tabs =
                ObjectUtils.resolveOrNull(
                        this::getVisibleTabs);

        if (!ListUtils.isEmpty(tabs)) {
            showCalendar = false;
            showRideList = false;

            for (NextRidesVisibleTab tab : tabs) {
                switch (tab) {
                    case RIDE_LIST:
                        showRideList = true;
                        break;
                    case CALENDAR:
                        showCalendar = true;
                        break;
                    default:
                }
            }
        } else {
            showCalendar = true;
            showRideList = true;
        }

        boolean showTabs = showCalendar && showRideList;

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setVisibility(showTabs ? View.VISIBLE : View.GONE);

        if (showCalendar) {
            TabLayout.Tab calendarTab = tabLayout.newTab();
            tabLayout.addTab(calendarTab);
            calendarTab.setIcon(R.drawable.bg_checkbox_calendar_date);
            calendarTab.setText(R.string.calendar_title);
            calendarTab.setId(0);
        }

        if (showRideList) {
            TabLayout.Tab listTab = tabLayout.newTab();
            tabLayout.addTab(listTab);
            listTab.setIcon(R.drawable.bg_checkbox_calendar_all);
            listTab.setText(R.string.list_title);
            listTab.setId(1);
        }

        // A listener is needed only when both tabs exist; with one tab, selectDefaultTab shows its
        // view directly.
        if (showTabs) {
            tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        onTabChanged(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
        }
    }

    /**
     * Runs when the rider confirms in the series dialog. Only a cancel of all events is logged
     * here as a series cancel. In either case the request goes to the view model with the
     * cancel-all flag, and the outcome returns through onCancelResult. It returns Unit because the
     * dialog takes it as a Kotlin function.
     */
    private Unit onSeriesCancelConfirmed(
            Long seriesId,
            Long rideId,
            String proposalId,
            @Nullable CancellationReasonModel model,
            Boolean cancelAllEvents) {
        logger.debug("onRideCancelClick: cancel all events: " + cancelAllEvents + " series = " + seriesId + " ride = " + rideId);
        // A series-wide cancel is tracked here only when every event is being cancelled.
        if (cancelAllEvents) {
            this.viewModel.logCancelConfirmation(proposalId, rideId, seriesId, "series");
        }
        this.submitCancellation(seriesId, rideId, cancelAllEvents, model);

        return Unit.INSTANCE;
    }

    /**
     * Logs the confirmation through the view model and as a CancelRideConfirmedAnalyticsLog that
     * carries the heartbeat manager's current ride status. It then submits a single-ride cancel
     * with cancel-all false.
     */
    private Unit onSingleRideCancelConfirmed(Long seriesId, Long rideId, String proposalId, @Nullable CancellationReasonModel model) {
        logger.debug("onRideCancelClick: cancel single event: yes click: series = " + seriesId + " ride = " + rideId);
        this.viewModel.logCancelConfirmation(proposalId, rideId, null, "single_ride");
        final String rideIdString = ObjectUtils.resolveOrNull(() -> rideIdToString(rideId));
        new CancelRideConfirmedAnalyticsLog(
                rideIdString,
                heartbeatManager.getRideStatus(),
                NextRides.INSTANCE,
                Boolean.FALSE,
                Boolean.FALSE)
                .track();
        this.submitCancellation(seriesId, rideId, false, model);

        return Unit.INSTANCE;
    }

    /**
     * Both confirmation paths funnel into this method, and the view model sends the actual
     * request.
     */
    private void submitCancellation(Long seriesId, Long rideId, boolean cancelAllEvents, @Nullable CancellationReasonModel model) {
        viewModel.cancelSeriesRide(seriesId, rideId, cancelAllEvents, model);
    }

    private static String rideIdToString(Long rideId) {
        return rideId.toString();
    }

    private List<NextRidesVisibleTab> getVisibleTabs() {
        return this.viewModel.getVisibleTabs();
    }

    /**
     * Declining only writes a debug log; nothing is sent to the view model.
     */
    private static Unit onSingleRideCancelDeclined(Long seriesId, Long rideId) {
        logger.debug("onRideCancelClick: cancel single event: no click: series = " + seriesId + " ride = " + rideId);

        return Unit.INSTANCE;
    }

    private static Unit onSingleRideCancelDismissed() {
        return Unit.INSTANCE;
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.dismissActiveDialogs();
    }

    /**
     * Posts a NoticeEvent on the application event bus on the first start only. Later starts, such
     * as returning to the foreground, skip it.
     */
    private void dismissActiveDialogs() {
        if (this.firstLaunch) {
            logger.debug("calling CloseActiveDialogEvent");
            ViaRiderApplication.getInstance().getEventBus().post(new NoticeEvent());

            this.firstLaunch = false;
        }
    }

    /**
     * Code 11 is the request code onViewTrip uses for SchedulePickerActivity: on RESULT_OK with an
     * edited ride, the rides are updated and a confirmation dialog may appear. Code 13 with
     * RESULT_OK passes a set-pickup-time result, plus any ride schedule, on to this activity's
     * caller and finishes. Other codes, and non-OK results, do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != 11) {
            if (requestCode == 13
                    && resultCode == Activity.RESULT_OK) {
                Intent intentResult = new Intent();
                intentResult.putExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", true);
                if (intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")) {
                    intentResult.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE",
                            (RideSchedule) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE"));
                }
                this.setResult(Activity.RESULT_OK, intentResult);
                this.finish();
            }

        } else if (resultCode == Activity.RESULT_OK
                && intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE")) {
            // Rides, series and the new timeslot are each optional extras. The adapter is touched
            // only when the rides, the series and the adapter all exist.
            List<PrescheduledRecurringSeriesRide> rides = null;

            if (intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE")) {
                rides = (List<PrescheduledRecurringSeriesRide>) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE");
            }

            PrescheduledRecurringSeries series = null;

            if (intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT")) {
                series = (PrescheduledRecurringSeries) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT");
            }

            Long newOpeningTimeslotsTs = null;
            if (intent.hasExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_NEW_OPENING_TIMESLOTS_TS")) {
                newOpeningTimeslotsTs =
                        intent.getLongExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_NEW_OPENING_TIMESLOTS_TS", 0L);
            }

            if (rides != null
                    && series != null
                    && adapter != null) {
                // The timeslot extra is in seconds, so 1,000 becomes new Date(1,000,000 ms). A
                // missing extra or 0 leaves the current filter unchanged.
                if (newOpeningTimeslotsTs != null && newOpeningTimeslotsTs > 0) {
                    this.selectedDate =
                            new Date(TimeUnit.SECONDS.toMillis(newOpeningTimeslotsTs));
                    logger.debug("selected date after edit" + selectedDate);
                    this.adapter.filterByDate(this.selectedDate);
                }


                // Starts a fresh load and also patches the adapter at once with the edited series
                // and rides. The last flag is false here, whereas setupAdapter passes true.
                this.viewModel.refreshNextRides();

                adapter.updateRides(Collections.singletonList(series), rides, false);
            }

            String confirmationTitle = intent.getStringExtra("via.rider.activities.SchedulePickerActivity.EXTRA_CONFIRMATION_TITLE");
            PrescheduledRecurringRideResponse schedulingResponse;

            // The typed getSerializableExtra overload exists only from API 33; older releases use
            // the cast form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                schedulingResponse = intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SCHEDULING_RESPONSE", PrescheduledRecurringRideResponse.class);
            } else {
                schedulingResponse = (PrescheduledRecurringRideResponse) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SCHEDULING_RESPONSE");
            }

            // The confirmation dialog appears only when the picker sent a title. The response's
            // pickup timestamps are in seconds and are scaled to milliseconds; for example, 60
            // becomes 60,000. isToday is false when there is no pickup start.
            if (!TextUtils.isEmpty(confirmationTitle)) {
                Long pickupTS = null;
                if (schedulingResponse != null && schedulingResponse.getPickupStartTimestamp() != null) {
                    pickupTS = schedulingResponse.getPickupStartTimestamp() * 1000L;
                }

                boolean isToday = pickupTS != null ?
                        DateUtils.isToday(pickupTS) : false;

                // Most optional fields are passed as null or false. The start formatter receives
                // isToday, so its label can differ for a same-day pickup. The three close handlers
                // do nothing.
                PrescheduleConfirmationComposeDialog confirmDialog = new PrescheduleConfirmationComposeDialog(
                        this,
                        schedulingResponse != null ? schedulingResponse.getTitle() : null,
                        null,
                        null,
                        false,
                        schedulingResponse != null ? PrescheduleTimeWindowFormatter
                                .getTimeWindowSpannableFromPrescheduleResponse(schedulingResponse, this).toString() : null,
                        pickupTS,
                        schedulingResponse != null && schedulingResponse.getPickupEndTimestamp() != null ? schedulingResponse.getPickupEndTimestamp() * 1000L : null,
                        null,
                        false,
                        null,
                        false,
                        new DateTimeFormatters(
                                (resources, timestamp) -> formatPickupStart(isToday, resources, timestamp),
                                this::formatTimeRange),
                        MyNextJourneysActivity::onConfirmationDismissed,
                        MyNextJourneysActivity::onConfirmationCancelled,
                        MyNextJourneysActivity::onConfirmationBack
                );

                dialogManager.showComposeDialog(
                        this,
                        confirmDialog,
                        false);
            }
        }
    }

    /**
     * Delegates to the date label formatter; isSameDay comes from the isToday check in
     * onActivityResult.
     */
    private String formatPickupStart(boolean isSameDay, Resources resources, Long timestamp) {
        return this.prescheduleHeaderUseCase.formatLabel(resources, timestamp, isSameDay);
    }

    private String formatTimeRange(Long startTs, Long endTs) {
        return this.prescheduleTimeUseCase.formatRange(startTs, endTs);
    }

    private static Unit onConfirmationDismissed() {
        return Unit.INSTANCE;
    }

    private static Unit onConfirmationCancelled() {
        return Unit.INSTANCE;
    }

    private static Unit onConfirmationBack() {
        return Unit.INSTANCE;
    }

    /**
     * Tries the base class's update-aware error handling. If that itself throws, it falls back to
     * a plain error dialog whose button cancels and finishes this screen. In both cases the
     * impression is logged with null rides.
     */
    private void showErrorDialog(Throwable ex) {
        try {
            handleErrorWithUpdate(
                    ex,
                    AccessFromScreenEnum.MyNextJourneys);
        } catch (Throwable ex2) {
            showErrorDialog(ex2, (dialogInterface, i) -> finishWithCancel(dialogInterface, i));
        }
        viewModel.logNextRidesImpression(null);
    }

    private void showApiError(APIError error) {
        showErrorDialog(error, null);
    }

    /**
     * Sets RESULT_CANCELED before finishing, so the caller sees a cancelled result after the
     * error.
     */
    private void finishWithCancel(DialogInterface dialogInterface, int i) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * A successful cancel removes either the whole series or only the ride from the adapter, shows
     * the matching snackbar and recomputes the empty state. A failed cancel shows its error
     * instead.
     */
    private void onCancelResult(CancelRideResult cancelResult) {
        if (cancelResult.getCancelled()) {
            if (cancelResult.getCancelAll()) {
                if (adapter != null) {
                    adapter.removeSeries(cancelResult.getSeriesId());
                }
                RideCancelledSnackBar.make(findViewById(android.R.id.content),
                        R.string.ride_series_cancellation_complete_message).show();
            } else {
                if (adapter != null) {
                    adapter.removeRide(cancelResult.getRideId());
                }
                RideCancelledSnackBar.show(findViewById(android.R.id.content)).show();
            }
            updateEmptyState();
        } else {
            logger.debug("CancelPrescheduledRecurringSeriesRideRequest error: " + cancelResult.getError());
            showErrorDialog(cancelResult.getError(), null);
        }
    }

    /**
     * Filters by the tapped date when its day view is now selected, and clears the filter when the
     * day was deselected. The date-cleared flag is read before filterByDate and restored after it,
     * so filtering cannot leave that flag changed.
     */
    @Override
    public void onDateSelected(@NonNull View view, @NonNull Date date, boolean selected) {
        logger.debug("CHECK_CALENDAR, On day clicked: " + date + ", isDayViewSelected = " + view.isSelected());
        if (adapter != null) {
            boolean dateCleared = adapter.isDateCleared();
            adapter.filterByDate(view.isSelected() ? date : null);
            adapter.setDateCleared(dateCleared);
            updateEmptyState();
        }
    }

    /**
     * Hiding the calendar marks the adapter's date as cleared; showCalendar sets it back to not
     * cleared.
     */
    private void hideCalendarShowList() {
        ridesCalendar.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setDateCleared(true);
        }
    }

    private void showCalendar() {
        ridesCalendar.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setDateCleared(false);
        }
    }

    /**
     * Adapter callback: asks the view model to prepare a cancellation for this ride. No screen or
     * dialog opens directly from here.
     */
    @Override
    public void onEditRide(
            @NonNull PrescheduledRecurringSeries series,
            @NonNull PrescheduledRecurringSeriesRide selectRide,
            String proposalId) {
        logger.debug("onRideCancelClick: " + selectRide);

        this.viewModel.prepareRideCancellation(series, selectRide, proposalId);
    }

    /**
     * Adapter callback: ignored while loading. Otherwise it opens SchedulePickerActivity for this
     * ride with request code 11, whose result onActivityResult handles. Nothing opens when the
     * ride has no first opening timeslot.
     */
    @Override
    public void onViewTrip(@NonNull PrescheduledRecurringSeries series, @NonNull PrescheduledRecurringSeriesRide selectedRide) {
        logger.debug("onRideEditClick: " + selectedRide);

        if (progressLayout.getVisibility() == View.VISIBLE){
            return;
        }
        AnalyticsLogger.logCustomEvent("prescheduled_ride_edit_click");

        Long firstTimeslot = ObjectUtils.resolveOrNull(
                () -> getFirstOpeningTimeslotTs(selectedRide));
        if (firstTimeslot != null) {
            Intent intent = new Intent(
                    this,
                    SchedulePickerActivity.class);

            intent.putExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_ORIGIN", "edit_ride");
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT", selectedRide);
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT", series);
            // The timeslot is in seconds while the picker's default time is in milliseconds, so
            // 120 becomes 120,000.
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME", firstTimeslot * 1000L);
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_TIMESLOT_METHOD",
                    selectedRide.getPrescheduledRecurringSeriesRideDetails().getTimeslotMethod());

            startActivityForResultDefault(
                    intent,
                    11);
        }
    }

    private static Long getFirstOpeningTimeslotTs(PrescheduledRecurringSeriesRide selectedRide) {
        return selectedRide.getPrescheduledRecurringSeriesRideDetails().getFirstOpeningTimeSlotsTs();
    }

    /**
     * Opens the multi-leg route screen for the proposal with request code 16. A null or empty
     * proposal id does nothing.
     */
    @Override
    public void  onCancelRide(String proposalId) {
        logger.debug("onViewTripClick: " + proposalId);
        if (!TextUtils.isEmpty(proposalId)) {
            startActivityForResultDefault(MultilegRouteActivity.createIntent(this,
                    proposalId, null, "multi_providers", null, null, null, null, null, "view_trip"), 16);
        }
    }

    /**
     * Callback of the reason dialog: passes the chosen reason, with the ride details captured in
     * requestCancel, to viewModel.cancelRide.
     */
    private Unit submitReschedule(
            Long seriesId,
            Integer seriesSize,
            Boolean singleRide,
            Long rideId,
            String proposalId,
            @Nullable
            CancellationReasonModel model) {
        this.viewModel.cancelRide(model, seriesId, seriesSize, singleRide, rideId, proposalId);

        return Unit.INSTANCE;
    }

    /**
     * If cancel reasons are off for this sub-service, it cancels at once with no reason. Otherwise
     * it first asks for a future-ride reason. Dismissing or cancelling that dialog sends nothing.
     */
    private void requestCancel(@NonNull Long seriesId, Integer seriesSize, Boolean singleRide, Long rideId, String proposalId, String subService) {
        if (!this.cancelRideUseCase.isEnabledForSubService(subService)) {
            this.viewModel.cancelRide(null, seriesId, seriesSize, singleRide, rideId, proposalId);
        } else {
            this.dialogManager.showComposeDialog(
                    this,
                    new CancellationReasonSelectionDialog(
                            this,
                            subService,
                            CancelReasonType.FutureRide,
                            model -> this.submitReschedule(seriesId, seriesSize, singleRide, rideId, proposalId, model),
                            () -> onReasonDismissed(),
                            () -> onReasonCancelled()
                    ),
                    AccessibilityUtils.isVoiceOverEnabled());
        }
    }

    private static Unit onReasonDismissed() {
        return Unit.INSTANCE;
    }

    private static Unit onReasonCancelled() {
        return Unit.INSTANCE;
    }

    /**
     * Passes the rides to the calendar along with the date to mark. That is the adapter's selected
     * date once the adapter exists; before that it is the launch-intent date, but only if one was
     * given.
     */
    @Override
    public void onRidesUpdated(List<PrescheduledRecurringSeriesRide> rides) {
        ridesCalendar.setRideData(rides,
                adapter !=null ? adapter.getSelectedDate() :
                        (hasSelectedDateExtra ? this.selectedDate : null), null, hasSelectedDateExtra);
    }

    /**
     * The first call builds the adapter, applies any pending selectedDate once, attaches the
     * adapter, sets the empty view and picks the default tab. Later calls only replace the data.
     * The last item's bottom padding is the shadow height when there is no pricing footer, and the
     * larger padding otherwise.
     */
    public void setupAdapter(
            List<PrescheduledRecurringSeries> series,
            List<PrescheduledRecurringSeriesRide> rides,
            boolean skipPricingFooter,
            boolean isEditDisabled) {
        if (this.adapter == null) {
            this.adapter = new PrescheduledRecurringRidesAdapter(
                    this,
                    series,
                    rides,
                    this,
                    this.viewModel,
                    isEditDisabled
            );

            if (this.selectedDate != null) {
                this.adapter.filterByDate(this.selectedDate);
                // Cleared so the pending date is applied only once.
                this.selectedDate = null;
            }

            this.ridesRecyclerView.setAdapter(this.adapter);
            // Shows the empty container when the first data set has no items.
            emptyContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // Must come after the adapter is assigned, because the tab handlers that
            // selectDefaultTab calls update the adapter's date-cleared flag.
            this.selectDefaultTab();
        } else {
            adapter.updateRides(series, rides, true);
        }

        adapter.setLastItemBottomPadding(getResources().getDimensionPixelSize(skipPricingFooter
                ? R.dimen.rides_calendar_bottom_shadow_height
                : R.dimen.rides_calendar_last_item_padding));

        // Full refresh after both the data and the padding have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * The visibility comes from a plain int field, so lint cannot verify it is a View visibility
     * constant. The try button shows only outside a proposal and when prescheduling is allowed,
     * and then only if the style allows it. The body text is hidden when prescheduling is not
     * allowed.
     */
    @SuppressLint("WrongConstant")
    private void showEmptyState(TryBookRideStyle style) {
        this.schedulerHeader.setText(style.getHeaderText());
        this.schedulerMessage.setText(style.getBodyText());
        this.tryItOutButton.setText(style.getButtonText());
        this.tryItOutButton
                .setVisibility(!this.isDuringProposal() && this.viewModel.isPrescheduleAllowed()
                        ? style.getTryButtonVisibility()
                        : View.GONE);
        this.schedulerMessage
                .setVisibility(this.viewModel.isPrescheduleAllowed()
                        ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * Stores the tab id for updateEmptyState and toggles the calendar. It then refreshes the empty
     * container from the adapter count; with no adapter the count is 0, so the empty view shows.
     */
    private void onTabChanged(TabLayout.Tab tab) {
        selectedTabId = tab.getId();

        if (tab.getId() == 0) {
            // calendar
            showCalendar();
        } else {
            // list
            hideCalendarShowList();
        }

        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        emptyContainer.setVisibility(itemCount != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Forwards the cancel data, including its sub-service, to requestCancel, which decides whether
     * a reason dialog is needed.
     */
    private void onCancelRequest(CancelRideData cancelRideData) {
        this.requestCancel(
                cancelRideData.getSeriesId(),
                cancelRideData.getRidesNumber(),
                cancelRideData.isSingleRide(),
                cancelRideData.getRideId(),
                cancelRideData.getProposalId(),
                cancelRideData.getSubService()
        );
    }

    /**
     * A null response is handled as an error with a blank Throwable.
     */
    private void onRidesResponse(PrescheduledRecurringSeriesRidesResponse response) {
        if (response != null) {
            showRides(response);
        } else {
            this.handleError(new Throwable());
        }
    }

    /**
     * The empty state is drawn only when an adapter exists and holds no items. Before the first
     * response, only the error dialog appears.
     */
    private void handleError(Throwable ex) {
        if (adapter != null && adapter.getItemCount() <= 0) {
            updateEmptyState();
            ridesRecyclerView.setVisibility(View.GONE);
        }

        showErrorDialog(ex);
    }

    /**
     * Copies rides and series into HashSets to drop duplicates by their equals and hashCode, then
     * back into lists, so the order is not the response's order. The pricing message decides both
     * the footer visibility and the adapter's last-item padding.
     */
    private void showRides(PrescheduledRecurringSeriesRidesResponse response) {
        logger.debug("OnBookPrescheduledRideResponseListener.onResponse() showing scheduled ride details");
        Set<PrescheduledRecurringSeriesRide> filteredRideSet = new HashSet<>(response.getPrescheduledRecurringSeriesRides());
        Set<PrescheduledRecurringSeries> filteredSeriesSet = new HashSet<>(response.getPrescheduledRecurringSeries());
        ArrayList<PrescheduledRecurringSeriesRide> filteredRides = new ArrayList<>(filteredRideSet);
        List<PrescheduledRecurringSeries> filteredSeries = new ArrayList<>(filteredSeriesSet);
        setupAdapter(filteredSeries, filteredRides, TextUtils.isEmpty(response.getPricingMessage()), response.shouldDisableEditRideButton());
        updateCounts(filteredSeries, filteredRides);

        if (!TextUtils.isEmpty(response.getPricingMessage())) {
            pricingMessageFooter.setVisibility(View.VISIBLE);
            pricingMessageShadow.setVisibility(View.VISIBLE);
            pricingMessageView.setText(response.getPricingMessage());
        } else {
            pricingMessageFooter.setVisibility(View.GONE);
            pricingMessageShadow.setVisibility(View.GONE);
        }
        viewModel.setStatusInfoList(response.getDisplayStatusInfoList());
        viewModel.logNextRidesImpression(filteredRides);
    }

    /**
     * The count is used only when both lists are non-empty, so rides without series, or series
     * without rides, count as zero. Example: 3 rides and 1 series post PositionEvent(3), show the
     * list and set the counter title with 3. Otherwise PositionEvent(0) is posted, the list is
     * hidden and the plain title is shown.
     */
    private void updateCounts(List<PrescheduledRecurringSeries> series, List<PrescheduledRecurringSeriesRide> mRideList) {
        if (mRideList != null
                && !mRideList.isEmpty()
                && series != null
                && !series.isEmpty()) {
            logger.debug("Prescheduled rides from PrescheduledRidesRequest response: count = " + mRideList.size());
            PositionEvent positionEvent = new PositionEvent(mRideList.size());
            ViaRiderApplication.getInstance().getEventBus().post(positionEvent);

            setTitleCount(mRideList.size());
            ridesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            logger.debug("Prescheduled rides from PrescheduledRidesRequest response: count = 0");
            PositionEvent positionEvent = new PositionEvent(0);
            ViaRiderApplication.getInstance().getEventBus().post(positionEvent);
            ridesRecyclerView.setVisibility(View.GONE);
            setTitleCount(0);
        }
    }

    /**
     * With voice-over on, the list is the default, because it reads better than the calendar grid.
     * Otherwise the calendar is the default. When the tabs are hidden, the single enabled view is
     * shown without selecting a tab.
     */
    private void selectDefaultTab() {
        if (tabLayout.getVisibility() == View.VISIBLE) {
            if (AccessibilityUtils.isVoiceOverEnabled()) {
                tabLayout.selectTab(tabLayout.getTabAt(1));
            } else {
                tabLayout.selectTab((tabLayout.getTabAt(0)));
            }
        } else {
            TabLayout.Tab onlyTab = tabLayout.getTabAt(0);
            // With one tab, that tab's id decides, and id 1 shows the list. With no tab at all,
            // voice-over decides, as in the visible case.
            if (onlyTab != null ? onlyTab.getId() == 1 : AccessibilityUtils.isVoiceOverEnabled()) {
                hideCalendarShowList();
            } else {
                showCalendar();
            }
        }
    }

    /**
     * Acts only when there are no items. The style follows the tab (1 means list; any other value,
     * including -1, means calendar) and whether the view model holds a ride id. The date label
     * gets text only when the calendar is visible and has a selected date; otherwise it is passed
     * null.
     */
    private void updateEmptyState() {
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        if (itemCount <= 0) {
            if (this.viewModel.getRideId().isPresent()) {
                this.showEmptyState(selectedTabId == 1 ? TryBookRideStyle.IN_RIDE_LIST : TryBookRideStyle.IN_RIDE_CALENDAR);
            } else {
                this.showEmptyState(selectedTabId == 1
                        ? TryBookRideStyle.NOT_IN_RIDE_LIST
                        : TryBookRideStyle.NOT_IN_RIDE_CALENDAR);
            }
            String text = null;
            if (ridesCalendar.getVisibility() == View.VISIBLE) {
                final Date calendarDate = ridesCalendar.getSelectedDate();
                if (calendarDate != null) {
                    text = DateUtils2.formatDate(calendarDate);
                }
            }
            TextFormatUtils.bindTextOrHide(text, rideDateView);
        }

        emptyContainer.setVisibility(itemCount != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Zero shows the plain title. Any other count uses the counter string filled with that number.
     */
    private void setTitleCount(int count) {
        if (count == 0) {
            titleView.setText(getString(R.string.my_next_journeys_title));
        } else {
            titleView.setText(getString(R.string.my_next_journeys_counter_title, count));
        }
    }

    /**
     * The container's visibility comes from the group. With one complete status, only the first
     * view is filled, and its icon is not set. With two, both views get text and icons from the
     * view model. With no complete status, the text views are left as they were.
     */
    private void showDisplayStatus(DisplayStatusGroup displayStatusGroup) {
        displayStatusView.setVisibility(displayStatusGroup.getVisibility());
        if (displayStatusGroup.hasCompleteStatus() && !displayStatusGroup.hasTwoCompleteStatuses()) {
            secondStatusView.setVisibility(View.GONE);
            firstStatusView.setVisibility(View.VISIBLE);
            DisplayStatusData item = displayStatusGroup.getStatuses().get(0);
            firstStatusView.setText(item.getTitle());
        }
        if (displayStatusGroup.hasCompleteStatus() && displayStatusGroup.hasTwoCompleteStatuses()) {
            firstStatusView.setVisibility(View.VISIBLE);
            DisplayStatusData item = displayStatusGroup.getStatuses().get(0);
            firstStatusView.setText(item.getTitle());
            firstStatusView.setCompoundDrawablesWithIntrinsicBounds(viewModel.getStatusIconRes(item.getType()), 0, 0, 0);

            secondStatusView.setVisibility(View.VISIBLE);
            item = displayStatusGroup.getStatuses().get(1);
            secondStatusView.setText(item.getTitle());
            secondStatusView.setCompoundDrawablesWithIntrinsicBounds(viewModel.getStatusIconRes(item.getType()), 0, 0, 0);
        }
    }

    /**
     * Announces the start or end of loading to accessibility services, using the progress layout
     * as the announcing view.
     */
    private void announceLoading(boolean isLoading) {
        if (isLoading) {
            progressLayout.announceForAccessibility(
                    getApplication().getString(R.string.talkback_loading_started));
        } else {
            progressLayout.announceForAccessibility(
                    getApplication().getString(R.string.talkback_loading_finished));

        }
    }

    /**
     * Layout click handler: clears animationsEnabled, then returns RESULT_OK with the
     * set-pickup-time flag and finishes.
     */
    public void onTryItOutClick(View view) {
        this.animationsEnabled = false;
        Intent resultIntent = new Intent();
        resultIntent.putExtra(
                "via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA",
                true);
        this.setResult(Activity.RESULT_OK, resultIntent);
        this.finish();
    }

    /**
     * Empty-state texts and try-button visibility, chosen in updateEmptyState from the tab and
     * from whether the view model holds a ride id. The in-ride styles hide the try button and show
     * the in-ride explanation.
     */
    private enum TryBookRideStyle {

        NOT_IN_RIDE_CALENDAR(
                R.string.scheduled_rides_no_rides_for_this_day_header,
                R.string.scheduled_rides_no_rides_for_this_day_body,
                R.string.scheduled_rides_no_rides_for_this_day_try,
                View.VISIBLE),
        IN_RIDE_CALENDAR(
                R.string.scheduled_rides_no_rides_for_this_day_header,
                R.string.scheduled_rides_explanation_in_ride_default,
                R.string.scheduled_rides_try_it_out,
                View.GONE),
        NOT_IN_RIDE_LIST(
                R.string.scheduled_rides_no_rides_for_this_day_header_list,
                R.string.scheduled_rides_no_rides_for_this_day_body_list,
                R.string.scheduled_rides_try_it_out,
                View.VISIBLE),
        IN_RIDE_LIST(
                R.string.scheduled_rides_no_rides_for_this_day_header_list,
                R.string.scheduled_rides_explanation_in_ride_default,
                R.string.scheduled_rides_try_it_out,
                View.GONE);

        /**
         * The first three are string resource ids; the last is a View visibility constant.
         */
        private int mHeaderText;
        private int mBodyText;
        private int mButtonText;
        private int mTryButtonVisibility;

        TryBookRideStyle(@StringRes int mHeaderText,
                         @StringRes int mBodyText,
                         @StringRes int mButtonText,
                         int mTryButtonVisibility) {
            this.mHeaderText = mHeaderText;
            this.mBodyText = mBodyText;
            this.mButtonText = mButtonText;
            this.mTryButtonVisibility = mTryButtonVisibility;
        }

        public int getBodyText() {
            return mBodyText;
        }

        public int getButtonText() {
            return mButtonText;
        }

        public int getHeaderText() {
            return mHeaderText;
        }

        public int getTryButtonVisibility() {
            return mTryButtonVisibility;
        }
    }

}
