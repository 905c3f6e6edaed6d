/*
 * Shows the booking flow's step panels (travel reasons, extra passengers and scheduling) in a
 * bottom sheet, with a next button and a schedule button. Trip state machine changes reach
 * createTransition, which uses the state being left and its payload's loader mode to show a step
 * or a skeleton and to hide the other panels, then recomputes whether next is enabled. Each panel
 * is wrapped in a lazy holder whose inflation callback attaches its listeners. A height change in
 * any panel posts a map camera action and re-animates the booking markers.
 * calculateBottomViewHeight reads the global trip state and measures whichever panel is visible;
 * getDimensions reports that value as the sheet's bottom dimension.
 */
package via.rider.components.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;

import via.rider.AppEntryPoint;
import via.rider.components.ProposalsViewOutlineProvider;
import via.rider.components.SingleClickListener;
import via.rider.components.details.BookingTravelReasonsView;
import via.rider.components.passengers.ExtraPassengersView;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.components.tracking.BookingFlowTrackingStep;
import via.rider.components.tracking.BookingFlowTracker;
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.response.PrescheduledTimeslotsResponse;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ListUtils;
import via.rider.managers.ConfigManager;
import via.rider.model.BookingFlowStepsLoaderMode;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.statemachine.TripStateMachine;
import via.rider.statemachine.payload.PrescheduleStatePayload;
import via.rider.statemachine.payload.ProposalStatePayload;
import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload;
import via.rider.statemachine.states.proposal.OptionalSpinnerStateInterface;
import via.rider.statemachine.states.proposal.ProposalsListState;
import via.rider.statemachine.states.proposal.preschedule.IPrescheduleStepState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleDetailsState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleExtraPassengersState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState;
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState;
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState;
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState;
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState;
import via.rider.statemachine.states.proposal.preschedule.RequestingTravelReasonState;
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState;
import via.rider.viewmodel.BookingMarkersViewModel;
import via.rider.viewmodel.PrescheduleViewModel;
import via.rider.viewmodel.ProposalViewModel;
import via.rider.viewmodel.mapactivity.LocationSelectionSource;
import via.rider.viewmodel.mapactivity.entities.UserLocationSelection;
import via.rider.databinding.ProposalBindingBase;
import via.smvvm.BaseCustomView;
import via.smvvm.NamedPayload;
import via.smvvm.dimensions.DimensionProvider;
import via.smvvm.dimensions.DimensionType;
import via.smvvm.dimensions.ViewDimension;
import via.smvvm.transitions.Transition2;
import via.statemachine.State;
import via.statemachine.utils.ObjectUtils;

/**
 * Booking flow view hosting the travel reasons, extra passengers and scheduling steps
 * together with the "next" button.
 */
public class LegacyBookingFlowView extends BaseCustomView<ProposalBindingBase, ProposalViewModel>
        implements ProposalPreschedulingView.ScheduleFlipperListener, DimensionProvider {

    private static final ViaLogger logger = ViaLogger.getLogger(LegacyBookingFlowView.class);

    /**
     * Holds concrete state classes and also an interface (OptionalSpinnerStateInterface), so
     * matching a state against this list needs an isInstance check, not class equality.
     */
    public static final List<Class> SUPPORTED_STATES =
            Arrays.asList(
                    RequestingTimeslotsMethodsState.class,
                    OptionalSpinnerStateInterface.class,
                    PrescheduleTimeslotsState.class,
                    RequestingTimeslotsState.class,
                    RequestingTravelReasonState.class,
                    PrescheduleDetailsState.class,
                    PrescheduleExtraPassengersState.class);

    /**
     * These holders stay null until initViewHolders runs from onInit. The panel getters below use
     * them without a null check, so no getter may be called before onInit.
     */
    private LazyViewStub<ProposalPreschedulingView> proposalPreschedulingHolder;
    private LazyViewStub<ExtraPassengersView> extraPassengersHolder;
    private LazyViewStub<BookingTravelReasonsView> bookingTravelReasonsHolder;

    public LegacyBookingFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the inflation callback. Height changes re-aim the map camera, and the panel can
     * switch the shared next button on or off directly.
     */
    private void bindBookingTravelReasonsListeners() {
        getBookingTravelReasonsView()
                .setOnViewHeightChangeObserver(this::onBookingTravelReasonsHeightChanged);
        getBookingTravelReasonsView().setEnableNextButtonObserver(this::setIsNextButtonEnabled);
    }

    /**
     * The SingleClickListener wrapper handles the click through onSingleClick. Timeslots are
     * reloaded first. The click is then passed on only if the binding's preschedule view model
     * holds a value, and that value is set in setViewModel.
     */
    private void bindSetScheduleButtonListener() {
        getBinding()
                .prescheduleButton
                .setOnClickListener(
                        new SingleClickListener() {
                            @Override
                            public void onSingleClick(@Nullable View view) {
                                getProposalPreschedulingView().reloadTimeslots();
                                PrescheduleViewModel preScheduleViewModel = getBinding().getPrescheduleViewModel().getValue();
                                if(preScheduleViewModel != null){
                                    preScheduleViewModel.onSetTimeSlotsClick(view);
                                }
                            }
                        });
    }

    /**
     * Tells the panel it is not opened from the idle state and tags passenger count changes as
     * coming from the passengers step. Its height and next-button observers feed the same handlers
     * as the other panels.
     */
    private void bindExtraPassengersListeners() {
        ExtraPassengersView extraPassengersView = getExtraPassengersView();
        extraPassengersView.setFromIdleState(false);
        extraPassengersView.setOnViewHeightChangeObserver(this::onExtraPassengersHeightChanged);
        extraPassengersView.setSource(PassengerCountChangedSource.PASSENGERS_STEP);
        extraPassengersView.setEnableNextButtonObserver(this::setIsNextButtonEnabled);
    }

    /**
     * Registers this view as the schedule flipper listener, which routes to onSectionChanged, and
     * rounds the panel's top corners. When the selected tab changes, the schedule button text is
     * taken from that tab's timeslots response.
     */
    private void bindProposalPreschedulingListeners() {
        ProposalPreschedulingView proposalPreschedulingView = getProposalPreschedulingView();
        proposalPreschedulingView.setOnViewHeightChangeObserver(
                this::onProposalPreschedulingHeightChanged);

        proposalPreschedulingView.setScheduleFlipperListener(this);
        setRoundedOutline(proposalPreschedulingView, ProposalsViewOutlineProvider.RoundedArea.TOP);

        proposalPreschedulingView.setOnTabColorChanged(
                new ProposalPreschedulingView.OnTabColorChangedListener() {
                    @Override
                    public void onTabChanged(String method, PrescheduledTimeslotsResponse timeslots) {
                        // An empty or null text from the response falls back to the default header
                        // string in setScheduleButtonText.
                        setScheduleButtonText(
                                timeslots.getPrescheduledSelectionButtonText());
                    }

                    @Override
                    public void onButtonDrawableChanged(int drawableRes) {

                    }
                });
    }

    /**
     * Each stub gets a callback that binds that panel's listeners when it inflates. This way,
     * listeners are attached only once the panel view exists, not eagerly in onInit.
     */
    private void initViewHolders() {
        bookingTravelReasonsHolder =
                new LazyViewStub<>(getBinding().bookingTravelReasonsStub, this::onBookingTravelReasonsInflated);
        proposalPreschedulingHolder =
                new LazyViewStub<>(getBinding().proposalPreschedulingStub, this::onProposalPreschedulingInflated);
        extraPassengersHolder =
                new LazyViewStub<>(getBinding().extraPassengersStub, this::onExtraPassengersInflated);
    }

    /**
     * All three height observers lead to notifyMapCameraUpdate. Their parameter types (Unit or
     * Void) differ only because each panel exposes a different observer signature.
     */
    private void onBookingTravelReasonsHeightChanged(Unit unused) {
        notifyMapCameraUpdate();
    }

    private void onExtraPassengersHeightChanged(Unit unused) {
        notifyMapCameraUpdate();
    }

    private void onProposalPreschedulingHeightChanged(Void unused) {
        notifyMapCameraUpdate();
    }

    private void onBookingTravelReasonsInflated(ViewStub stub, BookingTravelReasonsView view) {
        bindBookingTravelReasonsListeners();
    }

    private void onProposalPreschedulingInflated(ViewStub stub, ProposalPreschedulingView view) {
        bindProposalPreschedulingListeners();
    }

    private void onExtraPassengersInflated(ViewStub stub, ExtraPassengersView view) {
        bindExtraPassengersListeners();
    }

    /**
     * Callback from populateTabs. If the methods are not supported, it does nothing. Otherwise it
     * loads the schedule using the repository's selected method. The method is switched to
     * "arrival" when a station arrival time exists and both the repository's methods and the
     * view's tabs include arrival. Example: start time set, methods [departure, arrival], arrival
     * tab present; arrival is selected and the start time is applied after loading. With no start
     * time, the repository's choice is kept and nothing more is applied.
     */
    private void onSupportedMethodsLoaded(
            Long startTimeMillis,
            ProposalPreschedulingView proposalPreschedulingView,
            RideSchedule rideSchedule,
            Boolean isSupported) {
        if (!isSupported) {
            return;
        }

        List<String> methods =
                PreschedulingTimeslotsRepository.getInstance().getSupportedTimeslotMethods();
        String selectedMethod =
                PreschedulingTimeslotsRepository.getInstance().getSelectedTimeslotMethod();

        if (startTimeMillis != null
                && !ListUtils.isEmpty(methods)
                && methods.contains("arrival")
                && proposalPreschedulingView.hasTab("arrival")) {
            selectedMethod = "arrival";
        }

        proposalPreschedulingView.loadSchedule(rideSchedule, selectedMethod, methods);

        if (startTimeMillis != null) {
            applyStartTimeMillis(startTimeMillis);
        }
    }

    /**
     * Asks the host to adjust the map camera through a named dialog action. Markers are animated
     * only if the view model currently holds a markers value.
     */
    private void notifyMapCameraUpdate() {
        getViewModel().postDialogAction(new NamedPayload<>("map_camera_update_action"));

        BookingMarkersViewModel mMarkers = getViewModel().getBookingMarkers().getValue();
        if (mMarkers != null) {
            mMarkers.animateToMarkers();
        }
    }

    /**
     * Picks the rule by which panel is visible, in this order: travel reasons first, then extra
     * passengers, and only if neither is visible, the view model's preschedule-extra-passengers
     * flag. Example: reasons visible, a selection needed and no details skeleton showing enables
     * next. The same case with the skeleton showing disables it.
     */
    private void updateNextButtonState() {
        boolean isPrescheduleExtraPassengers = getViewModel().isPrescheduleExtraPassengers();
        boolean shouldEnable = isPrescheduleExtraPassengers;
        logger.debug("setIsNextButtonEnabled model " + shouldEnable);

        final BookingTravelReasonsView bookingTravelReasonsView = getBookingTravelReasonsView();
        if (bookingTravelReasonsView.getVisibility() == View.VISIBLE) {
            shouldEnable =
                    bookingTravelReasonsView.needsTravelReasonSelection() && !bookingTravelReasonsView.isDetailsSkeletonVisible();
            logger.debug("setIsNextButtonEnabled inner " + shouldEnable);            
        }
        else if (getExtraPassengersView().getVisibility() == View.VISIBLE) {
            shouldEnable = getExtraPassengersView().isPrescheduleWithPassengers();
        }
        setIsNextButtonEnabled(shouldEnable);
    }

    /**
     * On Android, the outline provider alone shapes only the shadow. setClipToOutline is what also
     * clips the view's drawing to the rounded shape.
     */
    private void setRoundedOutline(@NonNull View view, @NonNull ProposalsViewOutlineProvider.RoundedArea area) {
        view.setOutlineProvider(new ProposalsViewOutlineProvider(area));
        view.setClipToOutline(true);
    }

    private BookingTravelReasonsView getBookingTravelReasonsView() {
        return bookingTravelReasonsHolder.getView();
    }

    /**
     * Adds up the measured heights of the two bottom layouts and skips any that are GONE.
     * INVISIBLE layouts still count because they keep their space.
     */
    private int getBottomButtonViewHeight() {
        int height = 0;
        if (getBinding().primaryBottomLayout.getVisibility() != View.GONE) {
            height = measureViewHeight(getBinding().primaryBottomLayout);
        }

        if (getBinding().secondaryBottomLayout.getVisibility() != View.GONE) {
            height += measureViewHeight(getBinding().secondaryBottomLayout);
        }

        return height;
    }

    /**
     * Corner radius plus the list's top margin. It is added on top of each panel's measured height
     * and subtracted from the base height in calculateBottomViewHeight.
     */
    private int getExtraHeightForBottomSheet() {
        return getResources().getDimensionPixelOffset(R.dimen.view_default_radius)
                + getResources().getDimensionPixelOffset(R.dimen.proposal_rv_top_view_margin);
    }

    private ExtraPassengersView getExtraPassengersView() {
        return extraPassengersHolder.getView();
    }

    private int getNextButtonViewHeight() {
        return measureViewHeight(getBinding().proposalButton);
    }

    private ProposalPreschedulingView getProposalPreschedulingView() {
        return proposalPreschedulingHolder.getView();
    }

    private int getSetScheduleButtonViewHeight() {
        return measureViewHeight(getBinding().prescheduleButton);
    }

    private void setIsNextButtonEnabled(boolean enabled) {
        getBinding().proposalButton.setEnabled(enabled);
    }

    /**
     * Null or empty text falls back to the scheduler header string.
     */
    private void setScheduleButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(R.string.scheduler_header);
        }

        getBinding().prescheduleButton.setText(text);
    }

    public void applyStartTimeMillis(final long startTimeMillis) {
        getProposalPreschedulingView().setStartTimeMillis(startTimeMillis);
    }

    @Override
    public void onViewModelChanged(ProposalViewModel viewModel) {
    }

    /**
     * Also runs whenever this view is set to GONE. It clears the scheduling panel's state and
     * hides it, but leaves the other two panels as they are.
     */
    public void resetInitialState() {
        logger.debug("Proposal Drawer: resetInitialState()");

        getProposalPreschedulingView().clearState();
        getProposalPreschedulingView().setVisibility(View.GONE);
    }

    public void setDisplayedSection(int displayedSectionIndex) {
        getProposalPreschedulingView().onFlipperChildChanged(displayedSectionIndex);
    }

    /**
     * Returns null unless the global trip state is one of the listed booking states. Inside them,
     * a base height is built: the peek height in default mode, otherwise a freshly measured
     * scheduling layout, plus the bottom buttons, minus the extra sheet height. Example: extra 24,
     * margin 16 gives a peek of 40, so 40 + buttons 120 − 24 = 136. The branches below then
     * replace the base with the visible panel's measured height, its button and the extra height.
     */
    @Nullable
    private Integer calculateBottomViewHeight(boolean defaultMode) {
        State currentAppState = TripStateMachine.getInstance().getState();
        Integer bottomHeight = null;

        if (ObjectUtils.isInstanceOfAny(
                currentAppState,
                PrescheduleTimeslotsState.class,
                ProposalsListState.class,
                RequestingTimeslotsMethodsState.class,
                RequestingTimeslotsState.class,
                StartPrescheduleFlowState.class,
                RequestingTravelReasonState.class,
                PrescheduleDetailsState.class,
                PrescheduleExtraPassengersState.class,
                PrescheduleProposalsListState.class)) {

            logger.debug("CHECK_NEW_PROPOSAL, defaultMode = " + defaultMode);
            bottomHeight =
                    (defaultMode ? getBottomSheetViewPeekHeight() : getSchedulingViewHeight())
                            + getBottomButtonViewHeight()
                            - getExtraHeightForBottomSheet();

            // RequestingTimeslotsMethodsState appears in this branch and the next one. When a
            // skeleton panel is visible there, that panel's height wins; only if neither panel is
            // visible does it reach the null branch.
            if (ObjectUtils.isInstanceOfAny(
                    currentAppState,
                    RequestingTimeslotsMethodsState.class,
                    RequestingTravelReasonState.class,
                    PrescheduleDetailsState.class)
                    && getBookingTravelReasonsView().getVisibility() == View.VISIBLE) {
                bottomHeight =
                        measureViewHeight(getBookingTravelReasonsView())
                                + getNextButtonViewHeight()
                                + getExtraHeightForBottomSheet();

            } else if (ObjectUtils.isInstanceOfAny(
                    currentAppState,
                    RequestingTimeslotsMethodsState.class,
                    RequestingExtraPassengersState.class,
                    PrescheduleExtraPassengersState.class)
                    && getExtraPassengersView().getVisibility() == View.VISIBLE) {
                // Cap the height at half of the screen height
                int height =
                        Math.min(
                                measureViewHeight(getExtraPassengersView())
                                        + getNextButtonViewHeight()
                                        + getExtraHeightForBottomSheet(),
                                Resources.getSystem().getDisplayMetrics().heightPixels / 2);

                // Example: a panel of 900 plus a button of 150 plus an extra of 24 gives 1074. On
                // a screen 1920 pixels tall, the cap is 960, so 960 is used.
                bottomHeight = height;

            } else if (ObjectUtils.isInstanceOfAny(
                    currentAppState, RequestingTimeslotsMethodsState.class)) {
                // The methods are still loading and no skeleton panel is visible, so there is no
                // height. getDimensions then reports nothing.
                bottomHeight = null;

            } else if (ObjectUtils.isInstanceOfAny(
                    currentAppState,
                    RequestingTimeslotsState.class,
                    PrescheduleTimeslotsState.class)) {
                // If the scheduling panel is not visible, the base height computed above is kept.
                if (getProposalPreschedulingView().getVisibility() == View.VISIBLE) {
                    bottomHeight =
                            measureViewHeight(getProposalPreschedulingView())
                                    + getSetScheduleButtonViewHeight()
                                    + getExtraHeightForBottomSheet();
                }
            }
        }

        logger.debug("calculateBottomViewHeight bottomHeight:" + bottomHeight + " in state = " + currentAppState.getClass().getSimpleName());
        return bottomHeight;
    }

    @Override
    public void onSectionChanged(int sectionIndex) {
        logger.debug("Proposal Drawer: onSectionClicked : " + sectionIndex);
    }

    /**
     * Measures at the exact screen width, with height allowed up to the screen height. The result
     * is the wrap-content height the view asks for, capped at the screen. This overwrites the
     * view's measured size until the next layout pass.
     */
    private int measureViewHeight(View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    /**
     * Runs on each state change and always returns null. The if/else chain reacts to the source
     * state being left. After it, three separate checks hide each panel unless the source is that
     * panel's own state, or a methods state whose loader mode is that panel's skeleton. The next
     * button is recomputed last, once visibility is settled.
     */
    @Override
    public Transition2 createTransition(State source, State destination) {
        // Leaving the timeslots request: with a schedule skeleton, the schedule step is shown with
        // its progress. The schedule button becomes visible in every case.
        if (RequestingTimeslotsState.class.isInstance(source)
                && !RequestingTimeslotsState.class.isInstance(destination)) {

            final ProposalStatePayload payload = (ProposalStatePayload) source.getStatePayload();
            if (BookingFlowStepsLoaderMode.SCHEDULE_SKELETON.equals(payload.getBookingFlowStepsLoaderMode())) {
                getProposalPreschedulingView()
                        .showStep(
                                true,
                                false,
                                false,
                                BookingFlowTrackingStep.SCHEDULE);
                getProposalPreschedulingView().setProgressVisible(true);
            }
            getBinding().prescheduleButton.setVisibility(View.VISIBLE);

        } else if (source instanceof RequestingTimeslotsMethodsState
                && !(destination instanceof RequestingTimeslotsMethodsState)) {
            // The loader mode picks which skeleton to show with progress. Any other mode changes
            // nothing in this branch.
            final ProposalStatePayload payload = (ProposalStatePayload) source.getStatePayload();
            final BookingFlowStepsLoaderMode loaderMode = payload.getBookingFlowStepsLoaderMode();
            if (BookingFlowStepsLoaderMode.DETAILS_SKELETON.equals(loaderMode)) {
                getBookingTravelReasonsView().setupStep(true, true, false);
                getBookingTravelReasonsView().setProgressVisible(true);
            } else if (BookingFlowStepsLoaderMode.EXTRA_PASSENGERS_SKELETON.equals(loaderMode)) {
                getExtraPassengersView().show(true, false, false);
                getExtraPassengersView().setProgressVisible(true);
            }
        } else if (PrescheduleTimeslotsState.class.isInstance(source)
                && !PrescheduleTimeslotsState.class.isInstance(destination)) {

            final ProposalPreschedulingView proposalPreschedulingView =
                    getProposalPreschedulingView();

            // Leaving the timeslots step: progress is hidden, the first section is shown, and the
            // tabs are filled.
            final PrescheduleStatePayload payload = (PrescheduleStatePayload) source.getStatePayload();

            proposalPreschedulingView.setProgressVisible(false);
            proposalPreschedulingView.showSection(0);

            // Falls back to a new RideSchedule when the repository has none. This way populateTabs
            // and the later callback always get a schedule object.
            final RideSchedule rideSchedule =
                    RepositoriesContainer.getInstance().getRideScheduleRepository().getRideSchedule()
                            == null
                            ? new RideSchedule()
                            : RepositoriesContainer.getInstance()
                            .getRideScheduleRepository()
                            .getRideSchedule();
            // Captured here and handed to onSupportedMethodsLoaded, which applies it only once
            // populateTabs reports the methods.
            final Long startTimeMillis = payload.getStationArrivalTimestamp();

            proposalPreschedulingView.populateTabs(
                    rideSchedule,
                    supported ->
                            onSupportedMethodsLoaded(
                                    startTimeMillis,
                                    proposalPreschedulingView,
                                    rideSchedule,
                                    supported));

            // The tracking header is reset and hidden only when the feature toggle does not block
            // on-demand booking.
            if (!RepositoriesContainer.getInstance().getFeatureToggleRepository().shouldBlockOnDemandBooking()) {
                proposalPreschedulingView.flowTrackingHeader.reset();
                proposalPreschedulingView.flowTrackingHeader.setVisibility(View.GONE);
            }
        } else if (PrescheduleTimeslotsState.class.isInstance(destination)
                && !PrescheduleTimeslotsState.class.isInstance(source)
                && IPrescheduleStepState.class.isInstance(source)
                && PrescheduleProposalsListState.class.isInstance(source)
                && PrescheduleProposalsListState.class.isInstance(destination)) {

            getProposalPreschedulingView().setProgressVisible(false);
            getProposalPreschedulingView().updateTrackingHeader();
            setDisplayedSection(getProposalPreschedulingView().getDisplayedSection());

        } else if (PrescheduleExtraPassengersState.class.isInstance(source)
                && !PrescheduleExtraPassengersState.class.isInstance(destination)) {

        } else if (RequestingExtraPassengersState.class.isInstance(source)) {

            final BookingFlowTrackingStep previousStep =
                    BookingFlowTrackingStep.convertToType(
                            BookingFlowTracker.getSharedInstance().getCurrentStep());
            getExtraPassengersView().showAsFirstStep(previousStep == null);
        } else if (getViewModel().isCurrentState(RequestingTravelReasonState.class)) {
            final PrescheduleStatePayload payload =
                    (PrescheduleStatePayload) source.getStatePayload();

            LocationSelectionSource mapActivityVM = AppEntryPoint.getInstance().getMapActivityController();

            UserLocationSelection origin = mapActivityVM.getOriginSelection();
            UserLocationSelection destinationSelection = mapActivityVM.getDestinationSelection();
            // The origin and destination may each be missing or have no address, and each one
            // falls back to null on its own.
            String originAddress =
                    (origin != null && origin.getAddress() != null)
                            ? origin.getAddress().getDefaultAddress() : null;
            String destinationAddress =
                    (destinationSelection != null && destinationSelection.getAddress() != null)
                            ? destinationSelection.getAddress().getDefaultAddress() : null;

            ViaLatLng originLatLng = origin != null ? origin.getLatLng() : null;
            ViaLatLng destinationLatLng = destinationSelection != null ? destinationSelection.getLatLng() : null;

            BookingFlowTrackingStep lastStep =
                    BookingFlowTrackingStep.convertToType(
                            BookingFlowTracker.getSharedInstance().getCurrentStep());
            BookingFlowTrackingStep previousStep =
                    BookingFlowTrackingStep.convertToType(
                            BookingFlowTracker.getSharedInstance().getPreviousStep());
            BookingFlowTrackingStep currentStep =
                    BookingFlowTrackingStep.convertToType(
                            BookingFlowTracker.getSharedInstance().getCurrentStep());

            // Progress shows only when the previous tracked step is DETAILS and no current step is
            // tracked.
            boolean showProgress =
                    BookingFlowTrackingStep.DETAILS == previousStep
                            && lastStep == null
                            && currentStep == null;

            final BookingTravelReasonsView bookingTravelReasonsView = getBookingTravelReasonsView();
            bookingTravelReasonsView.setupStep(
                    showProgress, lastStep == null);
            // Coordinates are converted to Google-style lat/lng only when present; otherwise null
            // is passed.
            bookingTravelReasonsView.setAddresses(
                    originAddress,
                    destinationAddress,
                    originLatLng != null ? originLatLng.getGoogleStyleLatLng() : null,
                    destinationLatLng != null ? destinationLatLng.getGoogleStyleLatLng() : null);
            updateNextButtonState();
        }

        // Hides the passengers panel unless the state being left is a passengers state, or a
        // methods state skeleton-loading passengers. Example: leaving
        // RequestingTimeslotsMethodsState with DETAILS_SKELETON hides it.
        if (!PrescheduleExtraPassengersState.class.isInstance(source)
                && !RequestingExtraPassengersState.class.isInstance(source)
                && (!RequestingTimeslotsMethodsState.class.isInstance(source)
                || !((RequestingTimeslotsMethodsStatePayload) source.getStatePayload())
                .getBookingFlowStepsLoaderMode()
                .equals(BookingFlowStepsLoaderMode.EXTRA_PASSENGERS_SKELETON))) {

            getExtraPassengersView().setVisibility(View.GONE);
        }

        // Same rule for the travel reasons panel. It stays only when leaving a details or
        // travel-reason state, or a methods state loading the details skeleton.
        if (!PrescheduleDetailsState.class.isInstance(source)
                && !RequestingTravelReasonState.class.isInstance(source)
                && (!RequestingTimeslotsMethodsState.class.isInstance(source)
                || !((RequestingTimeslotsMethodsStatePayload) source.getStatePayload())
                .getBookingFlowStepsLoaderMode()
                .equals(BookingFlowStepsLoaderMode.DETAILS_SKELETON))) {

            getBookingTravelReasonsView().setVisibility(View.GONE);
        }

        // Same rule for the scheduling panel, which stays for timeslot states or a methods state
        // loading the schedule skeleton.
        if (!PrescheduleTimeslotsState.class.isInstance(source)
                && !RequestingTimeslotsState.class.isInstance(source)
                && (!RequestingTimeslotsMethodsState.class.isInstance(source)
                || !((RequestingTimeslotsMethodsStatePayload) source.getStatePayload())
                .getBookingFlowStepsLoaderMode()
                .equals(BookingFlowStepsLoaderMode.SCHEDULE_SKELETON))) {

            getProposalPreschedulingView().setVisibility(View.GONE);
        }

        // Leaving the flow's start state: if the tracker is on DETAILS, the reasons step is set up
        // without progress. Otherwise a schedule skeleton shows the schedule step with progress.
        if (source instanceof StartPrescheduleFlowState) {
            final ProposalStatePayload payload = (ProposalStatePayload) source.getStatePayload();
            BookingFlowTrackingStep currentStep =
                    BookingFlowTrackingStep.convertToType(
                            BookingFlowTracker.getSharedInstance().getCurrentStep());

            if (BookingFlowTrackingStep.DETAILS == currentStep) {
                BookingFlowTrackingStep lastStep =
                        BookingFlowTrackingStep.convertToType(
                                BookingFlowTracker.getSharedInstance().getCurrentStep());
                getBookingTravelReasonsView().setupStep(false, lastStep == null);
            } else if (BookingFlowStepsLoaderMode.SCHEDULE_SKELETON.equals(payload.getBookingFlowStepsLoaderMode())) {
                getProposalPreschedulingView()
                        .showStep(
                                true,
                                false,
                                false,
                                BookingFlowTrackingStep.SCHEDULE);
                getProposalPreschedulingView().setProgressVisible(true);
            }
        }

        // Runs after all the visibility changes above, so enablement matches the panel that is
        // visible now.
        updateNextButtonState();

        return null;
    }

    /**
     * Extra sheet height plus the button's bottom margin. The margin is 0 when a billing type is
     * set.
     */
    public int getBottomSheetViewPeekHeight() {
        int proposalButtonMarginBottom =
                ConfigManager.AccountBillingConfig.isBillingTypeSet()
                        ? 0
                        : getResources()
                        .getDimensionPixelOffset(R.dimen.proposal_button_margin_bottom);
        return getExtraHeightForBottomSheet() + proposalButtonMarginBottom;
    }

    @Nullable
    public Integer getBottomSheetHeight(boolean defaultMode) {
        return calculateBottomViewHeight(defaultMode);
    }

    @Nullable
    public RideSchedule getRideSchedule() {
        return getProposalPreschedulingView().getRideSchedule();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_booking_flow;
    }

    /**
     * The holders are created here, so every panel getter depends on onInit having run.
     */
    @Override
    protected void onInit() {
        super.onInit();
        setRoundedOutline(getBinding().topRoundedLayout, ProposalsViewOutlineProvider.RoundedArea.TOP);
        setRoundedOutline(getBinding().bottomRoundedLayout, ProposalsViewOutlineProvider.RoundedArea.BOTTOM);
        bindSetScheduleButtonListener();
        initViewHolders();
    }

    @Override
    protected void bindViewModel(MutableLiveData<ProposalViewModel> viewModel) {
        getBinding().setProposalViewModel(viewModel);
    }

    /**
     * Returns early on null after the base class binds. The preschedule view model is taken from
     * the value present at call time. A value posted to the live data later is not bound here, and
     * the schedule button click is then not forwarded.
     */
    @Override
    public void setViewModel(MutableLiveData<ProposalViewModel> viewModel) {
        super.setViewModel(viewModel);
        if (viewModel == null) {
            return;
        }

        ProposalViewModel value = viewModel.getValue();
        if (value != null) {
            getBinding().setPrescheduleViewModel(value.getApplyExpenseCodeLiveData());
        }
    }

    /**
     * Inflates a new, unattached scheduling layout on every call to measure its natural height.
     * The state of the hosted panel has no effect on the result.
     */
    public int getSchedulingViewHeight() {
        return measureViewHeight(LayoutInflater.from(getContext()).inflate(R.layout.layout_proposals_prescheduling_view, null))
                + getExtraHeightForBottomSheet();
    }

    /**
     * Only GONE resets the scheduling panel. VISIBLE and INVISIBLE go straight to the base class.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            resetInitialState();
        }
    }

    /**
     * Reports the bottom dimension, computed in default mode, only when a height exists and the
     * view model's main proposal visibility is VISIBLE. It returns null otherwise.
     */
    @Nullable
    @Override
    public List<ViewDimension> getDimensions() {

        final Integer height = getBottomSheetHeight(/* defaultMode= */ true);
        if (height != null) {
            if (getViewModel().getProposalMainVisibility() == View.VISIBLE) {

                return Collections.singletonList(
                        new ViewDimension(
                                LegacyBookingFlowView.class,
                                DimensionType.BOTTOM,
                                height,
                                getMeasuredWidth()));

            } else {
                return null;
            }
        }

        return null;
    }
}
