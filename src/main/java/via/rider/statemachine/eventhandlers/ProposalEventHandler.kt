/*
 * Moves the rider from a chosen destination into the booking flow, and handles back, reset, rebook
 * and payment or persona toolbar events on proposal states. The main path is
 * handleDestinationIsReadyForProposal. It builds a ProposalStatePayload, either reusing a rebook
 * payload or calling createProposalPayload, fills origin and destination markers from the map
 * selection, and then picks the next state from feature toggles and the proposal flow helper
 * repository. The shared BookingFlowTracker singleton must be loaded by
 * initOnDemandBookingFlowTracker or trackBookingFlowSteps before resolveLoaderMode reads its
 * current or first step. Payment and persona events are each passed to a new
 * PaymentPersonaStateBuilder.
 */
package via.rider.statemachine.eventhandlers

import android.util.Log
import java.util.Arrays
import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.components.tracking.BookingFlowTracker
import via.rider.components.tracking.PrescheduleFlowTracker
import via.rider.features.booking_flow.usecases.statemachine.migration.DefaultPrescheduleStepState
import via.rider.features.extra_passengers.di.module.ProposalFlowHelperModule
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.flexity_reader.usecase.GetGrowthBookFeatureToggleUseCase
import via.rider.features.timeslots.di.TimeslotsRepositoryProvider
import via.rider.features.timeslots.state.ReselectTimeslotState
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.model.MarkerType
import via.rider.repository.LocalFeatureToggleRepository
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.events.proposal.OnMultiLegResetToInitialEvent
import via.rider.statemachine.events.proposal.RebookExpiredPreschdeuledProposalEvent
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent
import via.rider.statemachine.payload.CorePayload
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.PublicTransportTimeTableSelectionPayload
import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.payload.StartPrescheduleFlowStatePayload
import via.rider.statemachine.states.idle.IdleState
import via.rider.statemachine.states.idle.SetDestinationState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.ProposalsListState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.StateEventPair
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler

@AutoEventHandler(events = [DestinationIsReadyForProposalEvent::class, RebookExpiredPreschdeuledProposalEvent::class, ClickActivityBackButtonEvent::class,
    PaymentMethodClickedEvent::class, ProfileSwitcherClickedEvent::class, ChangePersonaRequestSent::class, ChangePersonaErrorEvent::class, PersonaChangeResponseEvent::class,
    OnMultiLegResetToInitialEvent::class, FlowTrackerPreviousStepEvent::class, LegacyResetDropoffEvent::class, LegacyResetPickupEvent::class])
/**
 * Relies on IdleStateEventHandler for buildState, resetPickup, resetToIdle,
 * restoreSetAddressState, stateMachine and repositoriesContainer.
 */
class ProposalEventHandler(stateMachine: StateMachine) : IdleStateEventHandler(stateMachine), ProposalToolbarEventHandler {

    /**
     * Resolved lazily, so it is first read only when the first two branches of the when in
     * handleDestinationIsReadyForProposal both fail.
     */
    private val proposalFlowHelperRepository: ProposalFlowHelperRepository by lazy(ProposalEventHandlerProposalFlowHelperRepositoryClosure2)
    private val growthBookFeatureToggleUseCase: GetGrowthBookFeatureToggleUseCase = AppEntryPoint.getInstance().getGrowthBookFeatureToggleUseCase()
    /**
     * Supplies the current origin and destination selections; a missing selection or coordinate
     * gives a null marker position.
     */
    private val mapViewModel: UserLocationSelectionManager = AppEntryPoint.getInstance().getMapActivityStateHolder()


    override fun handleDestinationIsReadyForProposal(
        state: State<*>,
        event: DestinationIsReadyForProposalEvent
    ): State<*> {
        var newState: State<*>
        val payloadAtIdleState = event.payload
        // True only when the event carries a RequestingValidatePrescheduledRideStatePayload, which
        // marks a rebook.
        val rebookRequested = (null != event.payload
                && event.payload is RequestingValidatePrescheduledRideStatePayload
                )
        // On rebook the event's own payload object is reused and mutated below; otherwise the
        // payload comes from the current state.
        val proposalStatePayload = if (rebookRequested) (event.payload as RequestingValidatePrescheduledRideStatePayload) else createProposalPayload(state, stateMachine)
        proposalStatePayload
            .setPendingMapMove(true)
            .setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)

        // Only a non-rebook arrival from IdleState copies the idle core payload, so a rebook keeps
        // the core payload it came with; the cast assumes IdleState always holds an
        // IdleStatePayload.
        if (stateMachine.isStateInstanceOf(IdleState::class.java)
            && !rebookRequested) {
            proposalStatePayload.corePayload = (stateMachine.state.statePayload as IdleStatePayload).corePayload
        }
        // Markers are always overwritten from the live map selection, including on rebook.
        proposalStatePayload.setMarker(MarkerType.ORIGIN_MARKER, mapViewModel.originSelection?.latLng?.googleStyleLatLng)
        proposalStatePayload.setMarker(MarkerType.DESTINATION_MARKER, mapViewModel.destinationSelection?.latLng?.googleStyleLatLng)

        // Carries over the station arrival time when the destination was picked from a public
        // transport timetable.
        if (null != payloadAtIdleState
            && PublicTransportTimeTableSelectionPayload::class.java.isInstance(payloadAtIdleState)) {
            proposalStatePayload.stationArrivalTimestamp = (payloadAtIdleState as PublicTransportTimeTableSelectionPayload).stationArrivalTimestamp
        }

        when {
            // Branches are tried in order, and this toggle wins over all others; it skips every
            // tracker setup and simply wraps the payload for DefaultPrescheduleStepState.
            growthBookFeatureToggleUseCase.isRemoveBookingFlowStepsFromStateMachine() -> {
                newState = buildState(DefaultPrescheduleStepState::class.java, PrescheduleStatePayload(proposalStatePayload))
            }

            !repositoriesContainer.featureToggleRepository.shouldBlockOnDemandBooking() -> {
                val addExtraPassengersStepAllowed = initOnDemandBookingFlowTracker(repositoriesContainer.featureToggleRepository)

                // The tracker path applies only when both pickup/dropoff notes and the travel
                // reason popup are off.
                val isBookingFlowTrackerEnabled = repositoriesContainer.run {
                    !featureToggleRepository.isPickupAndDropoffNotesEnabled && !featureToggleRepository.isShowTravelReasonPopup
                }
                // A rebook always takes this path, whatever the toggles are.
                newState = if (isBookingFlowTrackerEnabled || rebookRequested) {
                    // A rebook never goes to the extra passengers step; it goes straight to
                    // validation with the current ride schedule and selected timeslot method.
                    if (addExtraPassengersStepAllowed && !rebookRequested) {
                        proposalStatePayload.bookingFlowStepsLoaderMode = resolveLoaderMode()
                        buildState(RequestingExtraPassengersState::class.java, proposalStatePayload)
                    } else {
                        buildState(
                            RequestingValidatePrescheduledRideState::class.java,
                            RequestingValidatePrescheduledRideStatePayload(
                                proposalStatePayload,
                                repositoriesContainer.rideScheduleRepository.rideSchedule,
                                repositoriesContainer.preschedulingTimeslotsRepository.selectedTimeslotMethod
                            )
                        )
                    }
                } else {
                    // Reached when details are shown and this is not a rebook; the skeleton loader
                    // is set on the inner proposal payload, while the map move flag is set on the
                    // wrapper.
                    val prescheduleStatePayload = PrescheduleStatePayload(proposalStatePayload)
                    // start with loader for proposals
                    proposalStatePayload.bookingFlowStepsLoaderMode = BookingFlowStepsLoaderMode.LOADER_SKELETON
                    prescheduleStatePayload.setPendingMapMove(true)
                    buildState(StartPrescheduleFlowState::class.java, prescheduleStatePayload)
                }
            }

            // Reached only when on-demand booking is blocked; it returns to timeslot reselection
            // if the helper repository is loading, a schedule is already set, or this is a rebook.
            proposalFlowHelperRepository.loading.value
                || proposalFlowHelperRepository.scheduleSet
                || rebookRequested -> {
                // Gives the helper repository the core payload, and marks passengers as set only
                // for a rebook.
                proposalFlowHelperRepository.payload = proposalStatePayload.corePayload
                proposalFlowHelperRepository.passengersSet = rebookRequested
                newState = buildState(ReselectTimeslotState::class.java, proposalStatePayload)
            }

            else -> {
                trackBookingFlowSteps(repositoriesContainer.featureToggleRepository)

                val prescheduleStatePayload = PrescheduleStatePayload(proposalStatePayload)
                // With prescheduling V3, timeslot methods are requested and the loader comes from
                // the tracker; otherwise the flow starts with a fixed proposal spinner.
                if (repositoriesContainer.featureToggleRepository.isPreschedulingV3Enabled) {
                    val requestingTimeSlotsMethodsStatePayload = RequestingTimeslotsMethodsStatePayload(prescheduleStatePayload, true, resolveLoaderMode())
                    requestingTimeSlotsMethodsStatePayload.setPendingMapMove(true)
                    newState = buildState(RequestingTimeslotsMethodsState::class.java, requestingTimeSlotsMethodsStatePayload)
                } else {
                    val startPrescheduleFlowStatePayload = StartPrescheduleFlowStatePayload(prescheduleStatePayload, BookingFlowStepsLoaderMode.PROPOSAL_SPINNER)
                    startPrescheduleFlowStatePayload.setPendingMapMove(true)
                    newState = buildState(StartPrescheduleFlowState::class.java, startPrescheduleFlowStatePayload)
                }

            }
        }
        return newState
    }

    override fun handleClickActivityBackButton(
        state: State<*>,
        event: ClickActivityBackButtonEvent
    ): State<*> {
        // Only ReselectTimeslotState reacts, by going back to address selection; any other state,
        // including ProposalsListState, is returned unchanged.
        return if (state is ReselectTimeslotState){
            restoreSetAddressState(state)
        } else state
    }


    override fun handleRebookExpiredPreschdeuledProposal(
        state: State<*>,
        event: RebookExpiredPreschdeuledProposalEvent
    ): State<*> {
        // createProposalPayload clears the rebook flag on a reused payload, so it is set here
        // afterwards.
        val statePayload = createProposalPayload(state, stateMachine)
        statePayload.setIsRebook(true)
        (event.payload as Int?)?.apply {
            statePayload.passengersCount = this
        }
        // Selections are read before building the payload, so the markers reflect the map at the
        // time of the event.
        val originChoiceLocation = mapViewModel.originSelection
        val destinationChoiceLocation = mapViewModel.destinationSelection
        val rideSchedule = repositoriesContainer.rideScheduleRepository.rideSchedule
        val timeslotsMethod = repositoriesContainer.preschedulingTimeslotsRepository.selectedTimeslotMethod
        val prescheduledRidePayload = RequestingValidatePrescheduledRideStatePayload(statePayload, rideSchedule, timeslotsMethod).apply {
            this.setMarker(MarkerType.ORIGIN_MARKER, originChoiceLocation?.latLng?.googleStyleLatLng)
            this.setMarker(MarkerType.DESTINATION_MARKER, destinationChoiceLocation?.latLng?.googleStyleLatLng)
        }
        return buildState(RequestingValidatePrescheduledRideState::class.java, prescheduledRidePayload)
    }

    /**
     * Resets the pickup with SetDestinationState passed as the custom reset state.
     */
    override fun handleOnMultiLegResetToInitial(
        state: State<*>,
        event: OnMultiLegResetToInitialEvent
    ): State<*> =
        resetPickup(
            state,
            customResetState = SetDestinationState::class.java
        )


    // region Legacy code
    override fun handleLegacyResetPickup(
        state: State<*>,
        event: LegacyResetPickupEvent
    ): State<*> =
        resetPickup(
            state,
            false
        )


    /**
     * Passes true only when the payload is exactly Boolean true; null or any other value passes
     * false.
     */
    override fun handleLegacyResetDropoff(state: State<*>, event: LegacyResetDropoffEvent): State<*> =
        resetToIdle(state, event.payload == true)
    // endregion

    override fun handlePaymentMethodClicked(
        state: State<*>,
        event: PaymentMethodClickedEvent
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            createProposalPayload(
                state,
                stateMachine
            )
        ).onPaymentMethodClicked(event)

    /**
     * Like the other payment and persona handlers, this builds a fresh PaymentPersonaStateBuilder
     * around a payload from createProposalPayload and delegates to the matching method.
     */
    override fun handleProfileSwitcherClicked(
        state: State<*>,
        event: ProfileSwitcherClickedEvent
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            createProposalPayload(
                state,
                stateMachine
            )
        ).onProfileSwitcherClicked(event)

    /**
     * Back navigation within the preschedule steps is handled entirely by PrescheduleFlowTracker.
     */
    override fun handleFlowTrackerPreviousStep( state: State<*>,
                                       event: FlowTrackerPreviousStepEvent): State<*> = PrescheduleFlowTracker
            .handleBackStep(state = state,
                    repositoriesContainer = repositoriesContainer,
                    tripStateMachine = stateMachine)

    override fun handleChangePersonaRequestSent(
        state: State<*>,
        event: ChangePersonaRequestSent
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            createProposalPayload(
                state,
                stateMachine
            )
        ).onChangePersonaRequestSent(event)

    override fun handleChangePersonaError(
        state: State<*>,
        event: ChangePersonaErrorEvent
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            createProposalPayload(
                state,
                stateMachine
            )
        ).onChangePersonaError(event)

    override fun handlePersonaChangeResponse(
        state: State<*>,
        event: PersonaChangeResponseEvent
    ): State<*> =
        PaymentPersonaStateBuilder(
            stateMachine,
            state,
            createProposalPayload(
                state,
                stateMachine
            )
        ).onPersonaChangeResponse(event)

    /**
     * Payment and persona events are paired here only with ProposalState, back clicks with
     * ProposalsListState and ReselectTimeslotState, and legacy resets with ProposalState and
     * ReselectTimeslotState.
     */
    override fun getHandledStateEventPairs(): List<StateEventPair> = Arrays.asList(
            StateEventPair(ProposalState::class.java, PaymentMethodClickedEvent::class.java),
            StateEventPair(ProposalState::class.java, ProfileSwitcherClickedEvent::class.java),
            StateEventPair(ProposalState::class.java, ChangePersonaRequestSent::class.java),
            StateEventPair(ProposalState::class.java, ChangePersonaErrorEvent::class.java),
            StateEventPair(ProposalState::class.java, PersonaChangeResponseEvent::class.java),
            StateEventPair(ProposalsListState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(ReselectTimeslotState::class.java, ClickActivityBackButtonEvent::class.java),
            StateEventPair(ProposalState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(ProposalState::class.java, LegacyResetDropoffEvent::class.java),
            StateEventPair(ReselectTimeslotState::class.java, LegacyResetPickupEvent::class.java),
            StateEventPair(ReselectTimeslotState::class.java, LegacyResetDropoffEvent::class.java),
        )

    companion object {
        @JvmStatic
        fun createProposalPayload(
            state: State<*>,
            stateMachine: StateMachine
        ): ProposalStatePayload = if (ProposalState::class.java.isAssignableFrom(state::class.java) && null != state.payload
            && state.payloadClassType.isAssignableFrom(ProposalStatePayload::class.java)) {
            (state.payload as ProposalStatePayload).setIsRebook(false)
        } else if (state.payload is IdleStatePayload){
            // From an idle payload, builds a new proposal payload that keeps the core payload and
            // proposal deeplink.
            with(state.payload as IdleStatePayload) {
                ProposalStatePayload(corePayload)
                        .setProposalDeeplink(proposalDeeplink)
            }
        } else {
            // Otherwise falls back to the payload of the ProposalsListState in history, or to one
            // with an empty CorePayload when that payload is null.
            stateMachine.getStateInHistoryByClassType(ProposalsListState::class.java).payload ?: ProposalStatePayload(
                CorePayload()
            )
        }

        // Loads the tracker in the fixed order DETAILS, EXTRA_PASSENGERS, SCHEDULE, PROPOSALS.
        // Example: notes and travel reason off, extra passengers allowed and not loading, schedule
        // not set, and no TODAY_NOW booking type gives EXTRA_PASSENGERS, SCHEDULE, PROPOSALS.
        fun trackBookingFlowSteps(localFeatureToggleRepository: LocalFeatureToggleRepository) {
            // Reads the loading and scheduleSet flags from the repository returned by
            // ProposalFlowHelperModule.createRepository.
            with(ProposalFlowHelperModule.createRepository(ViaRiderApplication.getInstance().applicationContext)) {
                val steps = mutableListOf<String>()

                if (localFeatureToggleRepository.isPickupAndDropoffNotesEnabled ||
                    localFeatureToggleRepository.isShowTravelReasonPopup) {
                    steps.add("DETAILS")
                }

                if (localFeatureToggleRepository.isAddExtraPassengerStepAllowed &&
                    !loading.value) {
                    steps.add("EXTRA_PASSENGERS")
                }

                // SCHEDULE is skipped when a schedule is already set or when TODAY_NOW is one of
                // the current booking types.
                val bookingTypes: List<BookingTypeEnum> = TimeslotsRepositoryProvider.createTimeslotsRepository().bookingTypesFlow.value
                if (!scheduleSet &&
                    !bookingTypes.contains(BookingTypeEnum.TODAY_NOW)) {
                    steps.add("SCHEDULE")
                }

                steps.add("PROPOSALS")

                BookingFlowTracker.getSharedInstance().initialize(steps)
            }
        }
    }

    /**
     * Sets up the tracked on-demand booking steps and returns whether the extra passengers step is shown.
     */
    private fun initOnDemandBookingFlowTracker(localFeatureToggleRepository: LocalFeatureToggleRepository): Boolean {
        // Unlike trackBookingFlowSteps, this ignores booking types and adds SCHEDULE through
        // addStep after PROPOSALS, and only when details or extra passengers are present. Example:
        // notes on, extra passengers off and schedule not set loads DETAILS, PROPOSALS, then adds
        // SCHEDULE.
        with(ProposalFlowHelperModule.createRepository(ViaRiderApplication.getInstance().applicationContext)) {
            val shouldAddExtraPassengers = localFeatureToggleRepository.isAddExtraPassengerStepAllowed &&
                    !loading.value

            val showDetails = localFeatureToggleRepository.isPickupAndDropoffNotesEnabled ||
                    localFeatureToggleRepository.isShowTravelReasonPopup

            // If no additional steps are needed, clear the tracked steps
            if (!shouldAddExtraPassengers && !showDetails) {
                // With neither optional step, the tracker is cleared and no SCHEDULE step is
                // added; the return is false here.
                BookingFlowTracker.getSharedInstance().initialize(emptyList())
                return shouldAddExtraPassengers
            }

            val steps = mutableListOf<String>()
            if (showDetails) {
                steps.add("DETAILS")
            }

            if (shouldAddExtraPassengers) {
                steps.add("EXTRA_PASSENGERS")
            }

            steps.add("PROPOSALS")
            Log.d("BookingFlowTracker", "initOnDemandBookingFlowTracker: steps = ${steps.joinToString()}}")

            BookingFlowTracker.getSharedInstance().initialize(steps)

            if (!scheduleSet) {
                BookingFlowTracker.getSharedInstance().addStep("SCHEDULE")
            }
            // The result depends only on the toggle and loading flag, not on the schedule.
            return shouldAddExtraPassengers
        }
    }

    /**
     * Uses the tracker's current step, or its first step when none is current. DETAILS,
     * EXTRA_PASSENGERS, SCHEDULE and LOADER map to their skeletons, and any other id, including
     * null, gives PROPOSAL_SPINNER.
     */
    private fun resolveLoaderMode(): BookingFlowStepsLoaderMode {
        with(BookingFlowTracker.getSharedInstance()) {
            val startStepId = this.currentStep ?: this.getFirstStep()
            return when (startStepId) {
                "DETAILS" -> BookingFlowStepsLoaderMode.DETAILS_SKELETON
                "EXTRA_PASSENGERS" -> BookingFlowStepsLoaderMode.EXTRA_PASSENGERS_SKELETON
                "SCHEDULE" -> BookingFlowStepsLoaderMode.SCHEDULE_SKELETON
                "LOADER" -> BookingFlowStepsLoaderMode.LOADER_SKELETON
                else -> BookingFlowStepsLoaderMode.PROPOSAL_SPINNER
            }
        }
    }

}
