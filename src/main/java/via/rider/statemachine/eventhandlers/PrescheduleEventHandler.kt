/*
 * Drives the prescheduled-ride booking flow of the rider state machine. It reacts to
 * timeslot-method, timeslot, validation, travel-reason and extra-passenger responses, and to back,
 * cancel and reset events, by building the next state. Payloads are mostly mutated or wrapped in a
 * new payload type and passed to buildState. Along the way it reads and changes the shared
 * BookingFlowTracker step list (LOADER, SCHEDULE, PROPOSALS), the map selections held by
 * UserLocationSelectionManager, and the singleton repositories. A forward path runs from
 * RequestingTimeslotsMethodsState through startScheduleFlow to either StartPrescheduleFlowState or
 * RequestingValidatePrescheduledRideState, then ProcessingValidatePrescheduleRideResponseState,
 * and then PrescheduleProposalsListState. Going back first restores a state saved under the
 * edit-schedule key, and otherwise defers to PrescheduleFlowTracker.
 */
package via.rider.statemachine.eventhandlers

import via.rider.AppEntryPoint
import via.rider.ViaRiderApplication
import via.rider.components.timepicker.timeslots.RideSchedule
import via.rider.components.tracking.BookingFlowTracker
import via.rider.components.tracking.PrescheduleFlowTracker
import via.rider.features.extra_passengers.di.repository.ProposalFlowHelperRepository
import via.rider.features.zoom_button.model.type.ProposalZoomType
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.recurring.BookingTypeEnum
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.response.PrescheduledTimeslotsResponse
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ListUtils
import via.rider.model.LocationSource2
import via.rider.model.MarkerType
import via.rider.model.SearchSource
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.statemachine.events.GetCityResponseEvent
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent
import via.rider.statemachine.events.proposal.ClickCancelPrescheduleProposalButtonEvent
import via.rider.statemachine.events.proposal.OnTimeSlotsProposalExpiredEvent
import via.rider.statemachine.events.proposal.SetTimeSlotsButtonClickEvent
import via.rider.statemachine.events.proposal.ValidatePrescheduledRideRequestSentEvent
import via.rider.statemachine.events.proposal.ValidatePreschedulesRideResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerNextStepEvent
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegRequestProposalEvent
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegResetToInitialEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleExtraPassengersResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleProposalZoomTimerFinishedEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsMethodsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsResponseEvent
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTravelReasonResponseEvent
import via.rider.statemachine.events.proposal.preschedule.ValidatePrescheduledRideResponseProcessedEvent
import via.rider.statemachine.events.proposal.preschedule.error.TravelReasonErrorEvent
import via.rider.statemachine.payload.IdleStatePayload
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProcessingValidatePrescheduleRideResponseStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsMethodsStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.payload.StartPrescheduleFlowStatePayload
import via.rider.statemachine.payload.TimeslotsStatePayload
import via.rider.statemachine.states.idle.suggestions.EditDestinationAddressState
import via.rider.statemachine.states.idle.suggestions.EditOriginAddressState
import via.rider.statemachine.states.proposal.ProposalState
import via.rider.statemachine.states.proposal.preschedule.IPrescheduleStepState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleDetailsState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleProposalsListState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleState
import via.rider.statemachine.states.proposal.preschedule.PrescheduleTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.ProcessingValidatePrescheduleRideResponseState
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsMethodsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTravelReasonState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState
import via.rider.statemachine.states.proposal.preschedule.error.PrescheduleTimeslotsErrorState
import via.rider.util.MapGeoUtils
import via.rider.viewmodel.mapactivity.UserLocationSelectionManager
import via.statemachine.State
import via.statemachine.StateEventPair
import via.statemachine.StateMachine
import via.statemachine.annotations.AutoEventHandler
import via.statemachine.exceptions.IllegalEventInStateException
import via.statemachine.exceptions.IllegalEventPayloadException

/**
 * Each of the 21 events listed here has a matching handle override in this class, so adding an
 * event to this list also needs a new handler method below.
 */
@AutoEventHandler(
    events = [
        PrescheduleTimeslotsResponseEvent::class,
        PrescheduleTimeslotsMethodsResponseEvent::class,
        GetCityResponseEvent::class,
        FlowTrackerNextStepEvent::class,
        FlowTrackerPreviousStepEvent::class,
        ValidatePrescheduledRideRequestSentEvent::class,
        ValidatePreschedulesRideResponseEvent::class,
        ValidatePrescheduledRideResponseProcessedEvent::class,
        PrescheduleExtraPassengersResponseEvent::class,
        TravelReasonErrorEvent::class,
        PrescheduleTravelReasonResponseEvent::class,
        ClickCancelPrescheduleProposalButtonEvent::class,
        ClickBookReturnEvent::class,
        ClickActivityBackButtonEvent::class,
        SetTimeSlotsButtonClickEvent::class,
        PrescheduleProposalZoomTimerFinishedEvent::class,
        OnPrescheduleMultiLegRequestProposalEvent::class,
        OnPrescheduleMultiLegResetToInitialEvent::class,
        OnTimeSlotsProposalExpiredEvent::class,
        LegacyResetDropoffEvent::class,
        LegacyResetPickupEvent::class,
    ]
)
/**
 * buildState, buildEvent, repositoriesContainer, resetPickup and resetToIdle are not declared here
 * and come from the supertypes. The class is open so that startScheduleFlow can be overridden.
 */
open class PrescheduleEventHandler(stateMachine: StateMachine) : IdleStateEventHandler(stateMachine),
    PrescheduleEventHandler2 {

    /**
     * Only the zoom-timer handler writes to this logger.
     */
    private val logger = ViaLogger.getLogger(PrescheduleEventHandler::class.java)

    /**
     * The repository is created on the first getProposalFlowHelperRepository call and reused after
     * that. Only the reset handlers read it.
     */
    private val proposalFlowHelperRepositoryLazy =
        lazy(PrescheduleEventHandlerProposalFlowHelperRepositoryClosure2)
    fun getProposalFlowHelperRepository(): ProposalFlowHelperRepository =
        proposalFlowHelperRepositoryLazy.value

    private val rideScheduleRepository = RideScheduleRepository.getInstance()

    /**
     * Fetched once at construction. Several handlers read and overwrite the origin and destination
     * selections it holds, so the map reflects the flow's changes.
     */
    private val mapViewModel: UserLocationSelectionManager = AppEntryPoint.getInstance()
        .getMapActivityStateHolder()

    /**
     * Used only to test for RideStatus.BOARDED before a legacy reset clears the helper repository
     * and address-edit history.
     */
    private val heartbeatStatusChecker = AppEntryPoint.getInstance().heartBeatRepository

    /**
     * Called from handleClickBookReturn. Because swapSelections runs first, the origin marker is
     * drawn from the former destination and the destination marker from the former origin. A
     * selection without a latLng passes null to setMarker.
     */
    private fun setIdleMarkers(payload: IdleStatePayload) {
        mapViewModel.swapSelections()
        val corePayload = payload.corePayload
        // Clearing first keeps proposal markers, such as pickup or dropoff, from staying on the
        // idle map.
        corePayload.clearMarkers()
        corePayload.setMarker(
            MarkerType.ORIGIN_MARKER,
            mapViewModel.originSelection?.latLng?.googleStyleLatLng
        )
        corePayload.setMarker(
            MarkerType.DESTINATION_MARKER,
            mapViewModel.destinationSelection?.latLng?.googleStyleLatLng
        )
        val notesRepository = AppEntryPoint.getInstance().notesRepository
        // Dropoff notes are passed as the first argument and pickup notes as the second, in step
        // with the selection swap above.
        notesRepository.setNotes(
            notesRepository.dropoffNotes,
            notesRepository.pickupNotes
        )
    }

    /**
     * Shared by the set-timeslots click and the multi-leg request. The state's payload must be a
     * ProposalStatePayload, or the cast throws ClassCastException.
     */
    private fun prepareValidationState(state: State<*>): State<*> {
        // This is the same key that handleFlowTrackerPreviousStep pops. Dropping it here means a
        // back step from the validation request goes through PrescheduleFlowTracker.handleBackStep
        // and does not return to a state saved while editing the schedule.
        stateMachine.removeSavedPreviousStateByKey(
            "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY"
        )
        val previousProposalStatePayload = state.statePayload as ProposalStatePayload
        return buildRequestingValidateState(previousProposalStatePayload)
    }

    /**
     * Adds a LOADER step to the tracker. handleValidatePreschedulesRideResponse removes that step
     * again when the response arrives. The new payload captures the current ride schedule and the
     * selected timeslot method at the moment of the call.
     */
    private fun buildRequestingValidateState(previousProposalStatePayload: ProposalStatePayload): State<*> {
        BookingFlowTracker.getSharedInstance().addStep("LOADER")

        val originSelection = mapViewModel.originSelection
        val destinationSelection = mapViewModel.destinationSelection
        val rideSchedule = repositoriesContainer.rideScheduleRepository.rideSchedule
        val timeSlotsMethod =
            PreschedulingTimeslotsRepository.getInstance().selectedTimeslotMethod

        val requestingValidatePayload: ProposalStatePayload = RequestingValidatePrescheduledRideStatePayload(
            previousProposalStatePayload, rideSchedule, timeSlotsMethod
        )
        // A selection that is missing or has no latLng sets no marker, so only known endpoints are
        // drawn.
        originSelection?.latLng?.googleStyleLatLng?.let {
            requestingValidatePayload.setMarker(MarkerType.ORIGIN_MARKER, it)
        }
        destinationSelection?.latLng?.googleStyleLatLng?.let {
            requestingValidatePayload.setMarker(MarkerType.DESTINATION_MARKER, it)
        }
        return buildState(
            RequestingValidatePrescheduledRideState::class.java, requestingValidatePayload
        )
    }

    /**
     * The error state is the default. It is replaced only when the map of stored responses has
     * exactly as many entries as requests were planned. Example with 2 requests: {A: no openings,
     * B: 3 openings} gives 1 empty out of 2, so the timeslots state is built. If both are empty,
     * the result is the error state. If two responses share one method key, the map holds 1 entry
     * against 2 requests, so the result is also the error state.
     */
    private fun buildTimeslotsResultState(payload: RequestingTimeslotsStatePayload): PrescheduleState<*> {
        var finalState: PrescheduleState<*> =
            buildState(PrescheduleTimeslotsErrorState::class.java) as PrescheduleState<*>
        if (payload.numOfTimeslotsRequestsToMake == payload.timeslotsResponses.size) {
            var numOfEmptyResponses = 0
            if (payload.timeslotsResponses.isNotEmpty()) {
                val responsesValues: Collection<PrescheduledTimeslotsResponse> =
                    payload.timeslotsResponses.values

                for (response in responsesValues) {
                    // A response counts as empty when ListUtils.isEmpty reports that its
                    // timeslotOpeningTs list is empty.
                    if (ListUtils.isEmpty(response.timeslotOpeningTs)) {
                        numOfEmptyResponses++
                    }
                }
            }
            // This also covers zero planned requests with an empty map: 0 equals 0, so the result
            // is the error state.
            if (payload.timeslotsResponses.size == numOfEmptyResponses) {
                finalState =
                    buildState(PrescheduleTimeslotsErrorState::class.java) as PrescheduleState<*>
            } else {
                finalState = buildState(
                    PrescheduleTimeslotsState::class.java, TimeslotsStatePayload(
                        payload,
                        payload.timeslotsResponses,
                        payload.bookingTypes
                    )
                ) as PrescheduleState<*>
            }
        }
        return finalState
    }

    /**
     * The four flags tell the proposals screen to start its proposal and zoom timers and to move
     * the map to an origin-destination zoom. The state must be a PrescheduleState carrying a
     * PrescheduleStatePayload.
     */
    override fun handleValidatePrescheduledRideResponseProcessed(
        state: State<*>,
        event: ValidatePrescheduledRideResponseProcessedEvent
    ): State<*> {
        val prescheduleState = state as PrescheduleState<*>
        val payload = prescheduleState.payload
        val prescheduleStatePayload = payload as PrescheduleStatePayload
        prescheduleStatePayload.setIsStartProposalTimer(true)
            .setStartZoomChangeTimer(true)
            .setPendingMapMove(true)
            .setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
        // A null event payload leaves selectedProposalContainer null and the markers untouched.
        prescheduleStatePayload.selectedProposalContainer = event?.payload
        event?.payload?.let { proposalContainer ->
            val pickupLatLng =
                MapGeoUtils.viaLatLngToLatLng(proposalContainer.proposal.rideInfo.pickup?.location?.latlng)
            // When a pickup location resolves, the pickup marker replaces both the origin and
            // dropoff markers. Without one, the existing markers stay.
            if (pickupLatLng != null) {
                prescheduleStatePayload.setMarker(MarkerType.PICKUP_MARKER, pickupLatLng)
                prescheduleStatePayload.setMarker(MarkerType.ORIGIN_MARKER, null)
                prescheduleStatePayload.setMarker(MarkerType.DROPOFF_MARKER, null)
            }
        }
        return buildState(
            PrescheduleProposalsListState::class.java,
            prescheduleStatePayload
        )
    }

    /**
     * Called when the city offers IMMEDIATE booking and the ride is not a rebook. The next step is
     * read before SCHEDULE is removed, so the branch below depends on the tracker as it stood on
     * entry.
     */
    open fun startScheduleFlow(state: RequestingTimeslotsMethodsState): State<*> {
        val tracker = BookingFlowTracker.getSharedInstance()
        val nextStep: String? = BookingFlowTracker.getSharedInstance().getNextStep()
        tracker.removeStep("SCHEDULE")
        // This runs when removing SCHEDULE leaves a single step. PROPOSALS is then removed and
        // added back.
        if (tracker.getStepCount() == 1) {
            tracker.removeStep("PROPOSALS")
            tracker.addStep("PROPOSALS")
        }
        // With no saved schedule, the method saves a fresh RideSchedule whose series type is
        // RecurringType.OT and puts SCHEDULE back into the steps, so later code finds a schedule
        // to read.
        if (!RideScheduleRepository.getInstance().hasRideSchedule()) {
            tracker.addStep("SCHEDULE")
            val rideSchedule = RideSchedule()
            rideSchedule.recurringSeriesType = RecurringType.OT
            RideScheduleRepository.getInstance().save(rideSchedule)
        }

        // Example: a next step of "SCHEDULE" drops LOADER and opens StartPrescheduleFlowState. A
        // next step of "PROPOSALS", or none, skips the start screen and sends the validation
        // request at once, which adds LOADER again.
        if (nextStep != null && nextStep != "PROPOSALS") {
            tracker.removeStep("LOADER")
            return buildState(
                StartPrescheduleFlowState::class.java,
                StartPrescheduleFlowStatePayload(
                    state.statePayload,
                    state.payload.bookingFlowStepsLoaderMode
                )
            )!!
        } else {
            return buildRequestingValidateState(state.statePayload)
        }
    }

    override fun handleOnPrescheduleMultiLegRequestProposal(
        state: State<*>,
        event: OnPrescheduleMultiLegRequestProposalEvent
    ): State<*> = prepareValidationState(state)

    /**
     * All forward navigation, including the skip after a travel-reason error, goes through
     * PrescheduleFlowTracker.handleNextStep.
     */
    override fun handleFlowTrackerNextStep(
        state: State<*>,
        event: FlowTrackerNextStepEvent
    ): State<*> {
        return PrescheduleFlowTracker.handleNextStep(
            state,
            repositoriesContainer,
            stateMachine
        )
    }

    /**
     * The city response advances the request phase so that the rebuilt state, of the same class
     * with the same payload instance, sends its next request. Any other state is returned
     * unchanged.
     */
    override fun handleGetCityResponse(
        state: State<*>,
        event: GetCityResponseEvent
    ): State<*> {
        if (state is RequestingTimeslotsMethodsState) {
            val payload =
                state.statePayload as RequestingTimeslotsMethodsStatePayload
            payload.requestPhase =
                RequestingTimeslotsMethodsStatePayload.RequestPhase.SEND_TIMESLOTS_METHODS
            return buildState(state.javaClass, payload)!!
        } else if (state is RequestingTimeslotsState) {
            val payload =
                state.statePayload as RequestingTimeslotsStatePayload
            payload.requestPhase =
                RequestingTimeslotsStatePayload.RequestPhase.SEND_TIMESLOTS
            return buildState(state.javaClass, payload)!!
        }
        return state
    }

    override fun handleValidatePreschedulesRideResponse(
        state: State<*>,
        event: ValidatePreschedulesRideResponseEvent
    ): State<*> {
        // Removes the LOADER step that buildRequestingValidateState added. The event must not be
        // null, because event!! throws on null.
        BookingFlowTracker.getSharedInstance().removeStep("LOADER")
        val payload = ProposalEventHandler.createProposalPayload(state, stateMachine)
        val prescheduleStatePayload =
            ProcessingValidatePrescheduleRideResponseStatePayload(
                payload,
                event!!.payload
            )

        // The response is given to the constructor and also to the setter. The setter's return
        // value is the payload placed in the new state.
        val validatedPayload =
            prescheduleStatePayload.setValidatePrescheduledRideResponse(event.payload)

        // The map is filled from the proposal only when no destination is selected. In that case
        // an existing origin is still overwritten when the proposal has an origin, and each
        // endpoint is set independently when present.
        if (mapViewModel.destinationSelection == null) {
            event.payload.proposal?.rideInfo?.origin?.latlng?.let { location ->
                mapViewModel.setOriginLocation(
                    location,
                    SearchSource.NotAvailable,
                    locationType = LocationSource2.NotAvailable
                )
            }
            event.payload.proposal?.rideInfo?.destination?.latlng?.let { location ->
                mapViewModel.setDestinationLocation(
                    location,
                    SearchSource.NotAvailable,
                    locationType = LocationSource2.NotAvailable
                )
            }
        }

        return buildState(
            ProcessingValidatePrescheduleRideResponseState::class.java,
            validatedPayload
        )
    }

    /**
     * Collects one response per timeslot method. Any state other than RequestingTimeslotsState
     * throws IllegalEventInStateException.
     */
    override fun handlePrescheduleTimeslotsResponse(
        state: State<*>,
        event: PrescheduleTimeslotsResponseEvent
    ): State<*> {
        if (state !is RequestingTimeslotsState) {
            throw IllegalEventInStateException(
                state,
                event,
                "PrescheduledTimeslotsResponse response is not expected in this state"
            )
        }
        val payload = state.payload as RequestingTimeslotsStatePayload
        // The phase is set to ALL_SENT on every accepted response, even when the state is returned
        // unchanged at the end.
        payload.requestPhase =
            RequestingTimeslotsStatePayload.RequestPhase.ALL_SENT

        val isSupportedTimeslotsMethodCountOne: Boolean =
            payload.supportedTimeslotsMethods.size == 1
        val firstTimeslotsMethod: String? =
            if (isSupportedTimeslotsMethodCountOne) payload.supportedTimeslotsMethods.get(0) else null
        val isTimeslotsMethodNull: Boolean =
            firstTimeslotsMethod == null || firstTimeslotsMethod.isEmpty()

        // Single-method case: exactly one supported method whose name is null or empty. The
        // response goes straight into a new timeslots state, and buildTimeslotsResultState's
        // empty-opening check is skipped.
        if (isSupportedTimeslotsMethodCountOne && isTimeslotsMethodNull) {
            val prescheduleStatePayload =
                ProposalEventHandler.createProposalPayload(state, stateMachine)
            val timeslotsStatePayload: TimeslotsStatePayload =
                TimeslotsStatePayload(
                    prescheduleStatePayload,
                    null,
                    payload.bookingTypes
                )
            // The map is read with ?., so when the new payload exposes no map, the response is not
            // stored and the timeslots state is built without it.
            val timeslotResponses =
                timeslotsStatePayload.timeslotsResponses
            // The only, unnamed timeslot method is stored under a null key
            timeslotResponses?.put(null, event?.payload!!)

            return buildState(
                PrescheduleTimeslotsState::class.java,
                timeslotsStatePayload
            )
        } else if (payload.numOfTimeslotsResponseErrors == 0) {
            // Named methods need a timeSlotMethod to key the map. A missing payload or method
            // throws IllegalEventPayloadException.
            if (event?.payload == null || event.payload.timeSlotMethod == null) {
                throw IllegalEventPayloadException(
                    event,
                    event?.payload,
                    "with timeSlotMethod param",
                    "without timeSlotMethod param"
                )
            }
            val timeslotsMethod = event.payload.timeSlotMethod
            // Example with 3 requests: the first response gives 0+1<3, so it is stored and the
            // count becomes 1. The second gives 1+1<3, so it is stored and the count becomes 2.
            // The third gives 2+1==3, so it is stored without incrementing and the result is
            // evaluated. Any response after that matches neither branch and leaves the state
            // unchanged.
            if (payload.numOfTimeslotsResponses + 1 < payload.numOfTimeslotsRequestsToMake) {
                payload.timeslotsResponses[timeslotsMethod] = event.payload
                payload.numOfTimeslotsResponses++
                return buildState(state.javaClass, payload)!!
            } else if (payload.numOfTimeslotsResponses + 1 == payload.numOfTimeslotsRequestsToMake) {
                // Last expected response: decide between the timeslots and the error state
                payload.timeslotsResponses[timeslotsMethod] = event.payload
                return buildTimeslotsResultState(payload)
            }
        }
        return state
    }

    /**
     * Builds the validation-request state from a fresh proposal payload and asks the map to move
     * to the origin-destination zoom.
     */
    override fun handleValidatePrescheduledRideRequestSent(
        state: State<*>,
        event: ValidatePrescheduledRideRequestSentEvent
    ): State<*> {
        val payload = ProposalEventHandler.createProposalPayload(state, stateMachine)
        return buildState(
            RequestingValidatePrescheduledRideState::class.java,
            payload.setPendingMapMove(true)
                .setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
        )
    }

    override fun handleClickCancelPrescheduleProposalButton(
        state: State<*>,
        event: ClickCancelPrescheduleProposalButtonEvent
    ): State<*> {
        // Step states are checked first. A state that is both a step state and a requesting state
        // therefore goes back without cancelling requests.
        if (state is IPrescheduleStepState<*>) {
            return handleFlowTrackerPreviousStep(
                state, buildEvent(
                    FlowTrackerPreviousStepEvent::class.java
                )
            )
        }
        if (state is RequestingTimeslotsMethodsState
            || state is RequestingTimeslotsState
            || state is RequestingTravelReasonState
            || state is RequestingExtraPassengersState
            || state is RequestingValidatePrescheduledRideState
            || state is ProcessingValidatePrescheduleRideResponseState
        ) {
            // Requesting and processing states cancel outstanding proposal-related requests
            // through the proposals repository before stepping back. Any other state is returned
            // unchanged.
            val proposalsRepository = repositoriesContainer.proposalsRepository
            proposalsRepository.cancelAllProposalRelatedRequests()

            return handleFlowTrackerPreviousStep(
                state, buildEvent(
                    FlowTrackerPreviousStepEvent::class.java
                )
            )
        }
        return state
    }

    /**
     * The activity back button is treated exactly like the cancel button, using a freshly built
     * cancel event.
     */
    override fun handleClickActivityBackButton(
        state: State<*>,
        event: ClickActivityBackButtonEvent
    ): State<*> = handleClickCancelPrescheduleProposalButton(
        state, buildEvent(
            ClickCancelPrescheduleProposalButtonEvent::class.java
        )
    )

    /**
     * The helper repository flags mark the schedule as not set and the ride details as set. The
     * state must be a PrescheduleState with a PrescheduleStatePayload, or the casts throw.
     */
    override fun handleClickBookReturn(
        state: State<*>,
        event: ClickBookReturnEvent
    ): State<*> {
        val proposalFlowHelperRepository = ProposalFlowHelperRepository.createRepository(
            ViaRiderApplication.getInstance()
        )

        proposalFlowHelperRepository.scheduleSet = false
        proposalFlowHelperRepository.rideDetailsSet = true
        val payload = state.payload as ProposalStatePayload
        // Wrapping the core payload lets setIdleMarkers swap the origin and destination and redraw
        // their markers on the shared core payload.
        val idleStatePayload =
            IdleStatePayload(payload.corePayload)
        setIdleMarkers(idleStatePayload)
        // Re-tracks the booking flow steps for the new leg before the start state is built.
        ProposalEventHandler.trackBookingFlowSteps(
            repositoriesContainer.featureToggleRepository
        )

        val prescheduleStatePayload =
            StartPrescheduleFlowStatePayload(
                (state as PrescheduleState<*>).statePayload,
                (state.payload as PrescheduleStatePayload).bookingFlowStepsLoaderMode
            )

        prescheduleStatePayload.setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)

        return buildState(
            StartPrescheduleFlowState::class.java, prescheduleStatePayload
        )
    }

    override fun handleLegacyResetPickup(
        state: State<*>,
        event: LegacyResetPickupEvent
    ): State<*> {

        // Only while the rider is BOARDED are the helper repository and the address-edit states
        // removed from history. resetPickup then runs with true in every case.
        if (heartbeatStatusChecker.isInStatus(RideStatus.BOARDED)) {
            getProposalFlowHelperRepository().reset()
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }
        return resetPickup(state, true)
    }

    override fun handleLegacyResetDropoff(
        state: State<*>,
        event: LegacyResetDropoffEvent
    ): State<*> {

        if (heartbeatStatusChecker.isInStatus(RideStatus.BOARDED)) {
            getProposalFlowHelperRepository().reset()
            stateMachine.removeStateFromHistoryByClassType(EditOriginAddressState::class.java)
            stateMachine.removeStateFromHistoryByClassType(EditDestinationAddressState::class.java)
        }

        // A null or false event payload both pass false to resetToIdle.
        return resetToIdle(state, event.payload == true)


    }


    /**
     * Unlike the legacy resets, this handler resets the helper repository unconditionally, without
     * a ride-status check.
     */
    override fun handleOnPrescheduleMultiLegResetToInitial(
        state: State<*>,
        event: OnPrescheduleMultiLegResetToInitialEvent
    ): State<*> {

        getProposalFlowHelperRepository().reset()

        return resetToIdle(state)

    }

    override fun handleFlowTrackerPreviousStep(
        state: State<*>,
        event: FlowTrackerPreviousStepEvent
    ): State<*> {
        // The current payload must be a ProposalStatePayload. Its expiry flag is the only value
        // carried over to a restored state.
        val proposalStatePayload = state.payload as ProposalStatePayload

        // Popping consumes the saved state, so a second back press falls through to
        // PrescheduleFlowTracker.handleBackStep.
        val savedState =
            stateMachine.popSavedPreviousStateByKey(
                "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY"
            ) as ProposalState<*>?
        if (savedState != null) {
            val payload = savedState.payload
            // Copies the current expiry onto the restored payload, so a proposal that expired
            // while the schedule was being edited still shows as expired.
            payload.setProposalExpired(proposalStatePayload.isProposalExpired)
            return buildState(savedState.javaClass, payload)!!
        } else {
            return PrescheduleFlowTracker.handleBackStep(
                state,
                repositoriesContainer,
                stateMachine
            )
        }
    }

    /**
     * Declares 13 state/event pairs: GetCityResponseEvent in the two requesting states, the back
     * button in seven states, and the two legacy resets in both
     * RequestingValidatePrescheduledRideState and PrescheduleState.
     */
    override fun getHandledStateEventPairs(): List<StateEventPair> {
        return listOf(
            StateEventPair(
                RequestingTimeslotsMethodsState::class.java,
                GetCityResponseEvent::class.java
            ),
            StateEventPair(RequestingTimeslotsState::class.java, GetCityResponseEvent::class.java),
            StateEventPair(
                RequestingTimeslotsMethodsState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                PrescheduleProposalsListState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                PrescheduleTimeslotsState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                PrescheduleExtraPassengersState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                PrescheduleDetailsState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                RequestingValidatePrescheduledRideState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                RequestingTravelReasonState::class.java,
                ClickActivityBackButtonEvent::class.java
            ),
            StateEventPair(
                RequestingValidatePrescheduledRideState::class.java,
                LegacyResetPickupEvent::class.java
            ),
            StateEventPair(
                RequestingValidatePrescheduledRideState::class.java,
                LegacyResetDropoffEvent::class.java
            ),
            StateEventPair(
                PrescheduleState::class.java,
                LegacyResetPickupEvent::class.java
            ),
            StateEventPair(
                PrescheduleState::class.java,
                LegacyResetDropoffEvent::class.java
            )
        )
    }

    /**
     * Confirming the timeslots sends the same validation request as a multi-leg proposal request.
     */
    override fun handleSetTimeSlotsButtonClick(
        state: State<*>,
        event: SetTimeSlotsButtonClickEvent
    ): State<*> = prepareValidationState(state)

    /**
     * A travel-reason error skips that step in whichever direction the tracker is moving, forward
     * by default. The events are constructed directly rather than through buildEvent.
     */
    override fun handleTravelReasonError(
        state: State<*>,
        event: TravelReasonErrorEvent
    ): State<*> {
        if (!BookingFlowTracker.getSharedInstance().isMovingBackward()) {
            return handleFlowTrackerNextStep(
                state,
                FlowTrackerNextStepEvent()
            )
        } else {
            return handleFlowTrackerPreviousStep(
                state, FlowTrackerPreviousStepEvent()
            )
        }
    }

    /**
     * Outside RequestingTimeslotsMethodsState, the response is ignored and the state is returned
     * unchanged.
     */
    override fun handlePrescheduleTimeslotsMethodsResponse(
        state: State<*>,
        event: PrescheduleTimeslotsMethodsResponseEvent
    ): State<*> {
        if (state is RequestingTimeslotsMethodsState) {
            val timeSlotsMethods: List<BookingTypeEnum>? = event?.payload?.bookingTypes
            val preschedulingTimeslotsRepository = PreschedulingTimeslotsRepository.getInstance()

            // The supported methods, booking types and the "book_ride" origin are stored in the
            // shared repository for later steps. A null payload stores null for the first two.
            preschedulingTimeslotsRepository.supportedTimeslotMethods =
                event?.payload?.supportedTimeslotsMethods
            preschedulingTimeslotsRepository.bookingTypes =
                event?.payload?.bookingTypes
            preschedulingTimeslotsRepository.origin = "book_ride"

            // Only when IMMEDIATE is among the booking types and the ride is not a rebook does
            // startScheduleFlow decide the next state. Every other case, including a null or empty
            // list, opens StartPrescheduleFlowState.
            if (timeSlotsMethods != null && timeSlotsMethods.isNotEmpty() && timeSlotsMethods.contains(
                    BookingTypeEnum.IMMEDIATE
                )
            ) {
                if (!state.payload.isRebook) {
                    return startScheduleFlow(state)
                }
            }

            return buildState(
                StartPrescheduleFlowState::class.java,
                StartPrescheduleFlowStatePayload(
                    state.statePayload,
                    (state.payload as RequestingTimeslotsMethodsStatePayload).bookingFlowStepsLoaderMode
                )
            )!!
        }
        return state
    }

    /**
     * Marks the proposal as expired and rebuilds the same state class with the mutated payload.
     * The casts throw ClassCastException for other state types.
     */
    override fun handleOnTimeSlotsProposalExpired(
        state: State<*>,
        event: OnTimeSlotsProposalExpiredEvent
    ): State<*> {
        val previousPayload = (state as PrescheduleState<*>).payload as PrescheduleStatePayload
        previousPayload.setProposalExpired(true)
        return stateMachine.buildState(State.builder(state.javaClass).setPayload(previousPayload))
    }

    /**
     * The extra-passengers state reuses the current payload as is. The state must be a
     * PrescheduleState with a PrescheduleStatePayload.
     */
    override fun handlePrescheduleExtraPassengersResponse(
        state: State<*>,
        event: PrescheduleExtraPassengersResponseEvent
    ): State<*> {
        return buildState(
            PrescheduleExtraPassengersState::class.java,
            (state as PrescheduleState<*>).payload as PrescheduleStatePayload
        )
    }

    /**
     * Clears the zoom-change timer flag and requests one more map move at the origin-destination
     * zoom, rebuilding the same state class.
     */
    override fun handlePrescheduleProposalZoomTimerFinished(
        state: State<*>,
        event: PrescheduleProposalZoomTimerFinishedEvent
    ): State<*> {
        logger.debug("handlePrescheduleProposalZoomTimerFinishedEvent")
        val prescheduleStatePayload = (state as PrescheduleState<*>).payload as PrescheduleStatePayload
        return stateMachine.buildState(
            State.builder(state.javaClass).setPayload(
                prescheduleStatePayload
                    .setStartZoomChangeTimer(false)
                    .setPendingMapMove(true)
                    .setProposalZoomType(ProposalZoomType.ORIGIN_DESTINATION)
            )
        )
    }

    /**
     * Only RequestingTravelReasonState advances to the details screen, reusing its payload. Every
     * other state is returned unchanged.
     */
    override fun handlePrescheduleTravelReasonResponse(
        state: State<*>,
        event: PrescheduleTravelReasonResponseEvent
    ): State<*> {
        if (state is RequestingTravelReasonState) {
            return buildState(
                PrescheduleDetailsState::class.java,
                state.payload as PrescheduleStatePayload
            )!!
        }
        return state
    }
}
