/*
 * Runs a multi-step ride booking flow. A trigger set by startBookingFlow becomes a stream of
 * BookingStep values: the city's available steps are loaded for the chosen origin and destination,
 * and the observe helpers turn ride details, passenger and luggage, or schedule delegate state at
 * a given StepIndex into a BookingStep. currentStepIndex is the shared cursor: startBookingFlow
 * and reset events set it to -1, onInitiateBookingFlow advances it, and onBackClick moves it back
 * and clears every delegate once the first step is passed. UI callbacks go to the matching
 * delegate, and navigateToProposalSearch hands the collected selections to the save use case.
 */
package via.rider.features.booking_flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import via.rider.ViaRiderApplication
import via.rider.analytics.ConsentFilteredAnalyticsTracker
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.analytics.logs.trip.SchedulerImpressionAnalyticsLog
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.entities.StepIndex
import via.rider.features.booking_flow.ui.schedule.TimeslotOptionsController
import via.rider.features.booking_flow.usecases.BookingFlowEntrypoint
import via.rider.features.booking_flow.usecases.BookingFlowStep
import via.rider.features.booking_flow.usecases.BookingFlowStep2
import via.rider.features.booking_flow.usecases.BookingFlowUseCase
import via.rider.features.booking_flow.usecases.BookingFlowActions
import via.rider.features.booking_flow.usecases.BookingScheduleRideSelectViewModelDelegate
import via.rider.features.booking_flow.usecases.RecurringDay
import via.rider.features.booking_flow.usecases.SaveBookingFlowUseCase
import via.rider.features.extra_passengers.analytics.PassengerCountChangedSource
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.passengers_and_luggage.PassengerAndLuggageSelectionDelegate
import via.rider.features.passengers_and_luggage.model.LuggageOptionSelection
import via.rider.features.passengers_and_luggage.model.PassengerOptionSelection
import via.rider.features.passengers_and_luggage.ui.CounterSelectionChange
import via.rider.features.passengers_and_luggage.ui.PassengerActions
import via.rider.features.subservices.repository.SubServiceRepository
import via.rider.frontend.entity.ride.TravelReason
import via.rider.infra.logging.ViaLogger
import via.rider.statemachine.analytics.states.prescheduling.SchedulerOpenAnalyticsSource
import via.rider.viewmodel.mapactivity.LocationSelectionSource
import java.util.Date

/**
 * transformLatest is marked experimental in kotlinx.coroutines, so this opt-in is needed for the
 * step pipeline to compile.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class BookingFlowViewModel(
    internal val app: ViaRiderApplication,
    internal val bookingFlowUseCase: BookingFlowUseCase,
    internal val rideDetailsSelectDelegate: BookingFlowActions,
    internal val passengerSelectDelegate: PassengerAndLuggageSelectionDelegate,
    internal val scheduleRideDelegate: BookingScheduleRideSelectViewModelDelegate,
    internal val bookingFlowMigrationUseCase: SaveBookingFlowUseCase,
    private val riderAnalyticsTracker: ConsentFilteredAnalyticsTracker,
    private val originDestinationUserSelectionRepository: LocationSelectionSource,
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository,
    private val subServiceRepository: SubServiceRepository,
) : ViewModel(), PassengerActions, TimeslotOptionsController {
    companion object {
        /**
         * One logger is shared by all instances; it is internal so the step-building helpers
         * outside this class can log through it.
         */
        internal val logger = ViaLogger.getLogger(BookingFlowViewModel::class.java)
    }

    /**
     * With WhileSubscribed and no timeout argument, the delegate's flow runs only while something
     * collects it and stops as soon as the last collector leaves. Its latest value is kept for the
     * next collector, and it starts as null, meaning no result yet.
     */
    private val proposalSearchResult = rideDetailsSelectDelegate.observeRideDetails()
        .stateIn(this.viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val passengersState = passengerSelectDelegate.getState()
    internal val scheduleRideState = scheduleRideDelegate.bookingScheduleRideFlow

    // first currentStepIndex is at -1 and next step will increment it to 0.
    internal val currentStepIndex = MutableStateFlow(-1)
    /**
     * Holds the entrypoint and requested step of the latest startBookingFlow call; it is null
     * until that call.
     */
    private val bookingStepTrigger = MutableStateFlow<InitBookingFlowItem?>(null)

    /**
     * Property initializers run in textual order, so this must stay below bookingStepTrigger.
     * Moved above it, observeBookingStep would read a trigger that is still null during
     * construction.
     */
    internal val bookingStepFlow: Flow<BookingStep> = observeBookingStep()

    /**
     * No replay and no buffer: emit suspends until every current collector takes the value, and a
     * value emitted while nobody collects is lost.
     */
    internal val entrypointEvents = MutableSharedFlow<BookingFlowEntrypoint>()
    internal val entrypointFlow: Flow<BookingFlowEntrypoint> = entrypointEvents

    init {
        // Starts the reset listener as soon as the ViewModel exists, so a reset event arriving
        // before the UI starts collecting steps still moves the index back.
        resetBookingFlowDataWhenNeeded()
    }

    private fun observeBookingStep(): Flow<BookingStep> {
        // transformLatest cancels the steps observed for a previous trigger as soon as a new one
        // arrives, so only the latest startBookingFlow call drives the emitted steps.
        return bookingStepTrigger.transformLatest(BookingFlowViewModelObserveBookingStepInlinedFlatMapLatestClosure(this))
    }

    /**
     * onCityLoadedProceed receives the step list for the city and supplies the flow that the steps
     * are emitted from. combine emits nothing until both the origin flow and the destination flow
     * have produced a value.
     */
    internal fun observeCityBookingSteps(
        bookingFlowEntrypoint: BookingFlowEntrypoint,
        requestedBookingStepType: BookingFlowStep2?,
        onCityLoadedProceed: suspend (List<BookingFlowStep>) -> Flow<BookingStep>
    ): Flow<BookingStep> {
        // Each origin/destination pair with an origin loads the city's booking steps; a newer
        // pair cancels the steps of the previous one.
        return BookingFlowViewModelObserveCityBookingStepsInlinedMapNotNullClosure(
            combine(
                originDestinationUserSelectionRepository.originLocationFlow,
                originDestinationUserSelectionRepository.destinationLocationFlow,
                BookingFlowViewModelObserveCityBookingStepsClosure2
            )
        ).transformLatest(
            BookingFlowViewModelObserveCityBookingStepsInlinedFlatMapLatestClosure(
                this,
                bookingFlowEntrypoint,
                requestedBookingStepType,
                onCityLoadedProceed
            )
        )
    }

    internal fun observeBookingStepRideDetails(stepIndex: StepIndex): Flow<BookingStep> {
        // Builds the ride-details step for the given index from the shared proposalSearchResult,
        // so the delegate stream is not subscribed twice.
        return BookingFlowViewModelObserveBookingStepRideDetailsInlinedMapClosure(proposalSearchResult, stepIndex, this)
    }

    internal fun observePassengersDetails(stepIndex: StepIndex): Flow<BookingStep> {
        return BookingFlowViewModelObservePassengersDetailsInlinedMapClosure(passengersState, stepIndex, this)
    }

    /**
     * combine waits until all three sources have emitted once, then emits on every change. A
     * source whose value is null or whose getOrNull yields null contributes null, so for example a
     * failed passenger load still produces content with passengers = null.
     */
    internal fun observeProposalSearchContent(): Flow<BookingStep.ProposalSearchContent> {
        return combine(
            proposalSearchResult.map { it?.getOrNull() },
            passengersState.map { it?.getOrNull() },
            scheduleRideState.map { it?.getOrNull() }
        ) { rideDetails, passengers, scheduleRide ->
            BookingStep.ProposalSearchContent(rideDetails, passengers, scheduleRide)
        }
    }

    internal fun observeScheduleRideDetails(stepIndex: StepIndex): Flow<BookingStep> {
        return ScheduleRideDetailsFlow(scheduleRideState, stepIndex, this)
    }

    /**
     * Each step type triggers at most one loader per call, because only the first matching step is
     * used. Ride details are reloaded every time, while passengers and schedule are loaded only
     * when nothing was chosen yet, which keeps the rider's earlier picks. The launches are
     * separate coroutines with no order between them.
     */
    internal fun loadStepsInitialState(availableBookingSteps: List<BookingFlowStep>) {
        logger.debug("loadStepsInitialState: $availableBookingSteps")

        val detailsStep = availableBookingSteps
            .filterIsInstance<BookingFlowStep.DetailsStep>()
            .firstOrNull()

        if (detailsStep != null) {
            viewModelScope.launch {
                rideDetailsSelectDelegate.loadRideDetailsInitialState()
            }
        }

        val extraPassengersStep = availableBookingSteps
            // Only when no passengers were selected yet
            .takeIf { passengerSelectDelegate.getCurrentState() == null }
            ?.filterIsInstance<BookingFlowStep.ExtraPassengersStep>()
            ?.firstOrNull()

        if (extraPassengersStep != null) {
            viewModelScope.launch {
                passengerSelectDelegate.loadPassengersSelectInitialState()
            }
        }
        val scheduleRideStep = availableBookingSteps
            // Only when no schedule was selected yet
            .takeIf { scheduleRideDelegate.bookingScheduleRide == null }
            ?.filterIsInstance<BookingFlowStep.ScheduleRideStep>()
            ?.firstOrNull()
        if (scheduleRideStep != null) {
            viewModelScope.launch {
                // The schedule loader is given the step's own metadata, so the first schedule step
                // in the list decides the initial schedule state.
                scheduleRideDelegate.loadScheduleRideDetailsInitialState(scheduleRideStep.stepMetadata)
            }
        }
    }

    /**
     * Resets the booking flow whenever the proposal payload or the selected sub service changes.
     */
    private fun resetBookingFlowDataWhenNeeded() {
        viewModelScope.launch {
            // Both flows must emit once before anything is collected. After that, a new value from
            // either one resets the cursor, and the pair itself is not read.
            combine(
                proposalFlowHelperRepository.resetEvents,
                subServiceRepository.getSelectedSubServiceFlow()
            ) { resetEvent, selectedSubService ->
                resetEvent to selectedSubService
            }.collect {
                // Only the cursor is reset, and the trigger keeps its value. For example, at index
                // 2 a sub-service change sets it to -1, and the next onInitiateBookingFlow brings
                // it to 0.
                currentStepIndex.value = -1
            }
        }
    }

    fun getBookingStepFlow(): Flow<BookingStep> {
        return bookingStepFlow
    }

    fun getEntrypointFlow(): Flow<BookingFlowEntrypoint> {
        return entrypointFlow
    }

    override fun onEntrypointSelected(bookingFlowEntrypoint: BookingFlowEntrypoint) {
        // Used as an expression, this when must be exhaustive, so any new entrypoint value needs
        // its own analytics source here before the code compiles.
        val analyticsReportSource = when (bookingFlowEntrypoint) {
            BookingFlowEntrypoint.BookingFlowStarted -> SchedulerOpenAnalyticsSource.PRE_BOOKING
            BookingFlowEntrypoint.HomeScreen -> SchedulerOpenAnalyticsSource.HOME
            BookingFlowEntrypoint.ProposalsFooter -> SchedulerOpenAnalyticsSource.PROPOSALS
            BookingFlowEntrypoint.OnDemandUnavailable -> SchedulerOpenAnalyticsSource.ON_DEMAND_NOT_AVAILABLE
            BookingFlowEntrypoint.PrescheduledUnavailable -> SchedulerOpenAnalyticsSource.PRESCHEDULED_NOT_AVAILABLE
        }

        riderAnalyticsTracker.trackAnalyticsLog(
            SchedulerImpressionAnalyticsLog(
                "book_ride",
                null,
                analyticsReportSource
            )
        )
    }

    fun startBookingFlow(
        bookingFlowEntrypoint: BookingFlowEntrypoint, requestedBookingStepType: BookingFlowStep2?
    ) {
        logger.info("initiate booking flow")

        viewModelScope.launch {
            // The index is reset before the trigger, so the steps built for the new trigger start
            // from -1. Both are StateFlows: an emit equal to the current value, such as -1 when
            // already -1, does not notify collectors, and that also holds for a trigger equal to
            // the previous one.
            currentStepIndex.emit(-1)
            bookingStepTrigger.emit(
                InitBookingFlowItem(
                    bookingFlowEntrypoint = bookingFlowEntrypoint,
                    requestedBookingStepType = requestedBookingStepType
                )
            )
        }
    }

    fun onBackClick(onBack: (() -> Unit)?) {
        logger.info("back click")

        // Worked example: from 2 the index becomes 1 and nothing else happens; from 0 it stays 0,
        // which equals the old value, so the flow is aborted.
        currentStepIndex.value.let {
            val newIndex = (it - 1).coerceAtLeast(0) // Can't go before the first step
            currentStepIndex.value = newIndex
            if (it == newIndex) { // Reached the first step? let's abort
                logger.info("Reached the first step, aborting booking flow")

                // All three delegates are cleared, so a later startBookingFlow begins with no
                // details, passengers or schedule, and loadStepsInitialState loads them again.
                rideDetailsSelectDelegate.reset()
                passengerSelectDelegate.clearState()
                scheduleRideDelegate.reset()

                // Without a callback, the save use case is called with a null schedule and true.
                // With a callback, only the callback runs.
                if (onBack == null) {
                    bookingFlowMigrationUseCase.saveScheduleAndDispatch(null, true)
                }
                onBack?.invoke()
            }
        }
    }

    override fun onPassengerSelectionChanged(
        selection: PassengerOptionSelection,
        change: CounterSelectionChange
    ) {
        passengerSelectDelegate.onPassengerCountSelectionChange(
            selection,
            change,
            PassengerCountChangedSource.PASSENGERS_STEP
        )
    }

    /**
     * Returns the launched Job; the notes are written in a coroutine that is cancelled with
     * viewModelScope.
     */
    fun onBookingDetailsDropoffChange(notesDropoff: String) = viewModelScope.launch {
        rideDetailsSelectDelegate.setDropoffNotes(notesDropoff)
    }

    fun onBookingDetailsPickupChange(notesPickup: String) = viewModelScope.launch {
        rideDetailsSelectDelegate.setPickupNotes(notesPickup)
    }

    override fun selectTimeslot(timeslotIndex: Int) {
        logger.info("timeslot selected index changed: $timeslotIndex")
        // Runs in viewModelScope, so the selection is dropped if the ViewModel is cleared first;
        // the recurring and end-day selectors below are called directly on the caller's thread.
        viewModelScope.launch {
            scheduleRideDelegate.selectTimeslot(timeslotIndex)
        }
    }

    fun onBookingDetailsTravelReasonChange(selectedTravelReason: TravelReason?) {
        logger.info("travel reason changed: ${selectedTravelReason?.getTravelReasonText()}")
        viewModelScope.launch {
            rideDetailsSelectDelegate.saveTravelReason(selectedTravelReason)
        }
    }

    fun onInitiateBookingFlow(successfulStep: BookingStep.IndexedStep) {
        logger.debug("initiateBookingFlow is: ${bookingStepTrigger.value} when user clicks next")
        // The finished step's own work runs before the cursor moves. Passengers log the next
        // click, schedule confirms the chosen slot, and other step types only advance.
        when (successfulStep) {
            is BookingStep.BookingStepPassengers -> {
                passengerSelectDelegate.trackPassengerTypeNumberClick(
                    PassengerTypeNumberEventAction.next,
                    AccessFromScreenEnum.Booking
                )
            }

            is BookingStep.BookingStepRideDetails -> {
            }

            is BookingStep.BookingStepScheduleRide -> {
                // We're leaving scheduling
                scheduleRideDelegate.confirm()
            }

            else -> {
            }
        }
        // Compare-and-set loop: if another writer changed the index between the read and the
        // write, it re-reads and retries, so no increment is lost. For example, -1 becomes 0 after
        // the first step.
        var oldV = currentStepIndex.value
        var newV = oldV + 1
        while (!currentStepIndex.compareAndSet(oldV, newV)) {
            oldV = currentStepIndex.value
            newV = oldV + 1
        }
    }

    override fun onDone() {
        // Marks the passenger and luggage selection as seen for analytics; the step index does not
        // change.
        passengerSelectDelegate.trackSelectionSeen(AccessFromScreenEnum.Booking)
    }

    override fun selectTime(timeIndex: Int) {
        logger.info("schedule selected time index changed: $timeIndex")
        viewModelScope.launch {
            // Scrolling only moves the highlighted time; the schedule is confirmed when the rider
            // leaves the schedule step in onInitiateBookingFlow.
            scheduleRideDelegate.onTimeScrolled(timeIndex)
        }
    }

    override fun selectRecurringOption(selectedRecurringOptionIndex: Int) {
        logger.info("recurring interval index changed: $selectedRecurringOptionIndex")
        scheduleRideDelegate.selectRecurringOption(selectedRecurringOptionIndex)
    }

    override fun selectEndDay(endDayIndex: Int) {
        logger.info("end day index changed: $endDayIndex")
        scheduleRideDelegate.selectEndDay(endDayIndex)
    }

    override fun selectRecurringDay(recurringDay: RecurringDay) {
        logger.info("recurring day changed: ${recurringDay.label}")
        scheduleRideDelegate.selectDay(recurringDay)
    }

    override fun onRecurringRideToggled() {
        logger.info("schedule recurring ride button toggled")
        scheduleRideDelegate.onRideScheduleRecurringToggled()
    }

    override fun onEndRepeatToggled() {
        logger.info("schedule repeat end toggled")
        scheduleRideDelegate.onRideScheduleEndRepeatToggled()
    }

    override fun selectEndDate(selection: Date) {
        // Unlike selectDate, the end date is passed to the delegate directly, without a coroutine.
        scheduleRideDelegate.selectEndDate(selection)
    }

    override fun onDayScrolled(dayIndex: Int, isScrollInProgress: Boolean) {
        logger.info("schedule selected day index changed: $dayIndex isScrollInProgress: $isScrollInProgress")
        viewModelScope.launch {
            // isScrollInProgress is forwarded with the index, so the delegate is told whether the
            // scroll is still in progress.
            scheduleRideDelegate.onDayScrolled(dayIndex, isScrollInProgress)
        }
    }

    override fun selectDate(selection: Date) {
        viewModelScope.launch {
            scheduleRideDelegate.onDateSelected(selection)
        }
    }

    override fun onLuggageSelectionChanged(
        selection: LuggageOptionSelection,
        change: CounterSelectionChange
    ) {
        // Luggage changes use the same PASSENGERS_STEP source as passenger counts.
        passengerSelectDelegate.onLuggageCountSelectionChange(
            selection,
            change,
            PassengerCountChangedSource.PASSENGERS_STEP
        )
    }

    fun navigateToProposalSearch(
        currentStep: BookingStep.ProposalSearchContent
    ) {
        logger.info("navigate to proposal search")
        // The details, passengers and schedule from the current content are saved together, and
        // any of them may be null when its source had no value.
        bookingFlowMigrationUseCase.saveBookingDetails(
            currentStep.rideDetails,
            currentStep.passengers,
            currentStep.scheduleRide
        )
    }

}
