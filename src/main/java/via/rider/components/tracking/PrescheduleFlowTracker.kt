/*
 * Moves the preschedule booking flow forward and back. handleNextStep and handleBackStep ask the
 * shared BookingFlowTracker which step to go to, and routeToStep turns that step name into a new
 * state built by the trip state machine, with a payload taken from the current state. A forward
 * move while the tracker's current step is EXTRA_PASSENGERS also does more: it stores the selected
 * plus-one types in the concession manager, re-limits the payload's passenger count and may send a
 * change_pax_confirm event. After a successful routing, the tracker's navigating-back flag is set
 * to match the direction just taken.
 */
package via.rider.components.tracking

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.mparticle.MParticle
import java.util.HashMap
import via.rider.analytics.AnalyticsComponent
import via.rider.analytics.enums.AccessFromScreenEnum
import via.rider.analytics.enums.EventType
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAction
import via.rider.analytics.logs.trip.PassengerTypeNumberEventAnalyticsLog
import via.rider.frontend.entity.rider.PlusOneType
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.infra.utils.ListUtils
import via.rider.model.BookingFlowStepsLoaderMode
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.repository.RideScheduleRepository
import via.rider.repository.repository.RepositoriesContainer
import via.rider.statemachine.eventhandlers.IdleStateEventHandler
import via.rider.statemachine.eventhandlers.ProposalEventHandler
import via.rider.statemachine.payload.PrescheduleStatePayload
import via.rider.statemachine.payload.ProposalStatePayload
import via.rider.statemachine.payload.RequestingTimeslotsStatePayload
import via.rider.statemachine.payload.RequestingValidatePrescheduledRideStatePayload
import via.rider.statemachine.states.proposal.preschedule.RequestingExtraPassengersState
import via.rider.statemachine.states.proposal.preschedule.RequestingTimeslotsState
import via.rider.statemachine.states.proposal.preschedule.RequestingTravelReasonState
import via.rider.statemachine.states.proposal.preschedule.RequestingValidatePrescheduledRideState
import via.rider.statemachine.states.proposal.preschedule.StartPrescheduleFlowState
import via.rider.util.PlusOneJsonUtils
import via.statemachine.State
import via.statemachine.StateMachine
import via.statemachine.exceptions.IllegalEventInStateException

/**
 * Has no instance state; all logic lives in static companion functions that share state only
 * through the BookingFlowTracker singleton and the repository singletons.
 */
@StabilityInferred(parameters = 1)
class PrescheduleFlowTracker {
    companion object {
        private val logger = ViaLogger.getLogger(
            PrescheduleFlowTracker::class.java
        )

        /**
         * Returns the state for the next step. It also updates plus-one data and analytics when
         * leaving the extra passengers step. The caller performs the transition to the returned
         * state.
         */
        @JvmStatic
        fun handleNextStep(
            state: State<*>?,
            repositoriesContainer: RepositoriesContainer,
            tripStateMachine: StateMachine
        ): State<*> {
            val tracker = BookingFlowTracker

            val preRequestingResultModes = setOf(
                BookingFlowStepsLoaderMode.DETAILS_SKELETON,
                BookingFlowStepsLoaderMode.EXTRA_PASSENGERS_SKELETON,
                BookingFlowStepsLoaderMode.SCHEDULE_SKELETON
            )

            // Picks the step in one of three ways. A StartPrescheduleFlowState with a skeleton
            // loader mode routes to the tracker's current step. A current step of SCHEDULE goes to
            // PROPOSALS, which routeToStep turns into the validate state. Anything else asks the
            // tracker for its next step.
            val nextStep: String? = if (state is StartPrescheduleFlowState &&
                preRequestingResultModes.contains(state.payload.bookingFlowStepsLoaderMode)
            ) {
                BookingFlowTracker.getSharedInstance().currentStep
            } else if (tracker.getSharedInstance().currentStep == "SCHEDULE") {
                "PROPOSALS"
            } else {
                tracker.getSharedInstance().getNextStep()
            }

            // This check reads currentStep after nextStep has been resolved, so it sees whatever
            // the tracker reports at that point.
            if (tracker.getSharedInstance().currentStep == "EXTRA_PASSENGERS") {
                val concessionPlusOneResponseManager =
                    repositoriesContainer.getConcessionPlusOneResponseManager()

                val originalPlusOneGroup =
                    concessionPlusOneResponseManager.getCurrentTypes()
                val newPlusOneGroup =
                    concessionPlusOneResponseManager.getSelectedTypes()

                var originalPlusOneTypesPassengers =
                    originalPlusOneGroup?.plusOneTypesPassengers
                // ListUtils.isEmpty covers both a null and an empty list. In either case the
                // original passengers are reloaded through loadPlusOneTypes(), so the comparison
                // below has a baseline.
                if (ListUtils.isEmpty(originalPlusOneTypesPassengers)) {
                    originalPlusOneTypesPassengers = concessionPlusOneResponseManager
                        .loadPlusOneTypes()
                        ?.plusOneTypesPassengers
                }

                var originalPlusOneTypesItems = originalPlusOneGroup?.plusOneTypesItems
                // Items get the same fallback as passengers. The two lists are checked separately,
                // so loadPlusOneTypes() may be called twice.
                if (ListUtils.isEmpty(originalPlusOneTypesItems)) {
                    originalPlusOneTypesItems = concessionPlusOneResponseManager
                        .loadPlusOneTypes()
                        ?.plusOneTypesItems
                }
                val newPlusOneTypesPassengers = newPlusOneGroup?.plusOneTypesPassengers
                val newPlusOneTypesItems = newPlusOneGroup?.plusOneTypesItems

                // The change is tracked before setPlusOneTypes runs, so the old values are still
                // the ones compared against the new selection.
                trackPlusOneChange(
                    PlusOneGroups(
                        originalPlusOneTypesPassengers,
                        newPlusOneTypesPassengers,
                        originalPlusOneTypesItems,
                        newPlusOneTypesItems
                    ),
                    repositoriesContainer
                )

                logger.debug(
                    "handleFlowTrackerNextStepEvent: " +
                            "originalPlusOneTypesPassengers: $originalPlusOneTypesPassengers" +
                            ", newPlusOneTypesPassengers: $newPlusOneTypesPassengers" +
                            ", originalPlusOneTypesItems: $originalPlusOneTypesItems" +
                            ", newPlusOneTypesItems: $newPlusOneTypesItems"
                )

                // Stores the selection as the current types and then clears it. Both new lists
                // were read above, so clearing the selection does not affect them.
                concessionPlusOneResponseManager.setPlusOneTypes(
                    newPlusOneTypesPassengers,
                    newPlusOneTypesItems
                )

                concessionPlusOneResponseManager.setSelectedTypes(null)

                // This cast needs a non-null state carrying a ProposalStatePayload. A null state
                // or any other payload type throws here, before any routing happens.
                val payload = state?.statePayload as ProposalStatePayload
                // The passenger count is passed through resolvePassengerLimit together with the
                // now-valid plus-one types, so the payload keeps a count the new types allow.
                payload.setPassengersCount(
                    concessionPlusOneResponseManager.resolvePassengerLimit(
                        payload.getPassengersCount(),
                        concessionPlusOneResponseManager.getValidPlusOneTypes()
                    )
                )

                // The "next" passenger-type event is sent only when the flow actually leaves the
                // extra passengers step, not when routing stays on it.
                if (nextStep != "EXTRA_PASSENGERS") {
                    trackPassengerTypeEvent(PassengerTypeNumberEventAction.next)
                }
            }

            val routedState = routeToStep(nextStep, state, repositoriesContainer, tripStateMachine)
            // If routeToStep throws, this line is never reached, and the navigating-back flag
            // keeps its earlier value.
            tracker.getSharedInstance().setNavigatingBack(false)
            return routedState
        }

        /**
         * @return new state to transition.
         */
        @JvmStatic
        fun handleBackStep(
            state: State<*>?, repositoriesContainer: RepositoriesContainer,
            tripStateMachine: StateMachine
        ): State<*> {
            val tracker = BookingFlowTracker
            val bookingFlowTracker = tracker.getSharedInstance()
            // Both steps are read before any routing, so the branches below use the tracker's
            // values as they were on entry.
            val previousStep = bookingFlowTracker.getPreviousStep()
            val currentStep = bookingFlowTracker.currentStep
            // When the validate state is showing and the current step is SCHEDULE, going back
            // re-routes to SCHEDULE itself, which requests timeslots again.
            val routedState = if (state is RequestingValidatePrescheduledRideState &&
                currentStep == "SCHEDULE"
            ) {
                // back from Timeslots step
                routeToStep(currentStep, state, repositoriesContainer, tripStateMachine)
            } else if (previousStep == null) {
                // back from Time step,
                // should reset the date/time information and restore model as it was before Prescheduleflow
                // This is the fallback logic when Booking Flow Tracker does not know the previous step.
                val handler: IdleStateEventHandler = ProposalEventHandler(tripStateMachine)
                // This path needs a non-null state. The ride schedule is cleared only after the
                // set-address state has been rebuilt from it.
                val restoredState = handler.restoreSetAddressState(state!!)
                RideScheduleRepository.getInstance().clear()
                restoredState
            } else {
                routeToStep(previousStep, state, repositoriesContainer, tripStateMachine)
            }

            // Read after routing, so the "back" event depends on the tracker's current step at
            // that moment.
            if (tracker.getSharedInstance().currentStep == "EXTRA_PASSENGERS") {
                trackPassengerTypeEvent(PassengerTypeNumberEventAction.back)
            }

            tracker.getSharedInstance().setNavigatingBack(true)
            return routedState
        }

        /**
         * After the proposal step the next step is request validate preschedule ride
         */
        private fun proceedFromProposal(
            state: State<*>, tripStateMachine: StateMachine
        ): State<*> {

            // Clean up the "Saved previous state"
            tripStateMachine.removeSavedPreviousStateByKey(
                "via.rider.statemachine.eventhandlers.ProposalEventHandler.CLICK_EDIT_SCHEDULE_SAVED_STATE_KEY"
            )

            // Only states whose payload is a ProposalStatePayload can reach PROPOSALS. Any other
            // payload type makes this cast throw.
            val oldPayload = state.statePayload as ProposalStatePayload
            return buildValidateState(oldPayload, tripStateMachine)
        }

        /**
         * After the proposal step the next step is request validate preschedule ride
         */
        private fun buildValidateState(
            proposalStatePayload: ProposalStatePayload, tripStateMachine: StateMachine
        ): State<*> {
            // The tracker is moved to LOADER before the state is built. The payload combines the
            // proposal payload with the stored ride schedule and the selected timeslot method from
            // the repositories.
            BookingFlowTracker.getSharedInstance().selectCurrentStep("LOADER")
            return buildState(
                RequestingValidatePrescheduledRideState::class.java,
                RequestingValidatePrescheduledRideStatePayload(
                    proposalStatePayload,
                    RideScheduleRepository.getInstance().rideSchedule,
                    PreschedulingTimeslotsRepository.getInstance()
                        .selectedTimeslotMethod
                ),
                tripStateMachine
            )
        }

        @Suppress("UNCHECKED_CAST")
        private fun <NewState : State<*>> buildState(
            stateClass: Class<NewState>,
            payload: Any,
            tripStateMachine: StateMachine
        ): NewState {
            // The unchecked cast trusts the state machine to return an instance of stateClass for
            // a builder made from it.
            return tripStateMachine.buildState(State.builder(stateClass).setPayload(payload)) as NewState
        }

        /**
         * Routes to the state of the given Preschedule step.
         *
         * @param nextStep The Booking Flow step to route to.
         * @param state The current state, used to gather the necessary payload.
         * @param repositoriesContainer The container of the repositories used for the routing.
         * @param tripStateMachine The state machine associated with the trip.
         * @return The next state to transition to.
         * @throws IllegalEventInStateException If the step is not a known Preschedule step.
         */
        private fun routeToStep(
            nextStep: String?,
            state: State<*>?,
            repositoriesContainer: RepositoriesContainer,
            tripStateMachine: StateMachine
        ): State<*> {
            val featureToggleRepository = repositoriesContainer.getFeatureToggleRepository()
            val preschedulingTimeslotsRepository =
                repositoriesContainer.getPreschedulingTimeslotsRepository()

            // Prepare the base payload for proposal states
            val oldPayload =
                ProposalEventHandler.createProposalPayload(state!!, tripStateMachine)

            // Step names are matched exactly. A null or unknown step falls through to the
            // exception.
            when (nextStep) {
                "PROPOSALS" -> {
                    return proceedFromProposal(state, tripStateMachine)
                }

                "DETAILS" -> {
                    // An existing PrescheduleStatePayload is reused. Otherwise the proposal
                    // payload is wrapped, so DETAILS can be entered straight from the proposal
                    // state.
                    val prescheduleStatePayload =
                        state.statePayload as? PrescheduleStatePayload
                            ?: PrescheduleStatePayload(state.statePayload as ProposalStatePayload)
                    return buildState(
                        RequestingTravelReasonState::class.java, prescheduleStatePayload,
                        tripStateMachine
                    )
                }

                "EXTRA_PASSENGERS" -> {
                    // A hard cast: EXTRA_PASSENGERS works only from a state that already carries a
                    // PrescheduleStatePayload, such as the one the DETAILS branch produces.
                    val prescheduleStatePayload = state.statePayload as PrescheduleStatePayload
                    return buildState(
                        RequestingExtraPassengersState::class.java,
                        prescheduleStatePayload,
                        tripStateMachine
                    )
                }

                "SCHEDULE" -> {
                    // Handle the case where the booking flow is from Schedule step
                    // We need to fetch timeslots
                    if (featureToggleRepository.isPreschedulingV3Enabled()) {
                        // The V3 path wraps a RequestingTimeslotsStatePayload inside another one.
                        // The inner payload passes true as its flag, and the outer one adds the
                        // repository's supported methods, its booking types and false.
                        val requestingTimeSlotsPayload = RequestingTimeslotsStatePayload(
                            RequestingTimeslotsStatePayload(oldPayload, true),
                            preschedulingTimeslotsRepository.getSupportedTimeslotMethods(),
                            preschedulingTimeslotsRepository.getBookingTypes(),
                            false
                        )
                        return buildState(
                            RequestingTimeslotsState::class.java,
                            requestingTimeSlotsPayload,
                            tripStateMachine
                        )
                    }

                    // The legacy path resets the shared repository's supported timeslot methods to
                    // a single entry and clears its cached responses before requesting. It goes
                    // through getInstance(), not the container's repository.
                    PreschedulingTimeslotsRepository.getInstance().getSupportedTimeslotMethods().clear()
                    PreschedulingTimeslotsRepository.getInstance().getSupportedTimeslotMethods()
                        .add("")
                    PreschedulingTimeslotsRepository.getInstance().getResponseMap().clear()

                    val shouldBlockOnDemandBooking =
                        featureToggleRepository.shouldBlockOnDemandBooking()
                    val payload =
                        RequestingTimeslotsStatePayload(oldPayload, shouldBlockOnDemandBooking)
                    // The feature toggle is read again here. When on-demand booking is blocked,
                    // the request starts with SEND_GET_CITY; otherwise it starts with
                    // SEND_TIMESLOTS.
                    payload.requestPhase = (
                        if (featureToggleRepository.shouldBlockOnDemandBooking()) RequestingTimeslotsStatePayload.RequestPhase.SEND_GET_CITY else RequestingTimeslotsStatePayload.RequestPhase.SEND_TIMESLOTS
                    )
                    return buildState(
                        RequestingTimeslotsState::class.java,
                        payload,
                        tripStateMachine
                    )
                }

                else ->
                    throw IllegalEventInStateException(
                        state,
                        null,
                        "The next Preschedule step is not a known one"
                    )
            }
        }

        /**
         * Turns the four plus-one lists into passenger-count JSON strings and compares them. Two
         * lists count as unchanged when their serialized strings are equal.
         */
        private fun trackPlusOneChange(
            changePassengersInfo: PlusOneGroups,
            repositoriesContainer: RepositoriesContainer
        ) {
            val originalPlusOneTypesPassengers =
                PlusOneJsonUtils.toPassengerCountsJsonArray(changePassengersInfo.firstTypes)

            val newPlusOneTypesPassengers = PlusOneJsonUtils.toPassengerCountsJsonArray(
                changePassengersInfo.secondTypes
            )

            val originalPlusOneTypesItems = PlusOneJsonUtils.toPassengerCountsJsonArray(changePassengersInfo.thirdTypes)

            val newPlusOneTypesItems = PlusOneJsonUtils.toPassengerCountsJsonArray(changePassengersInfo.fourthTypes)
            val isPlusOneTypesEnabled =
                repositoriesContainer.getFeatureToggleRepository().isPlusOneTypesEnabled()

            // If feature flag is enabled and all the plus one types are the same, do not track the event
            if (isPlusOneTypesEnabled &&
                (originalPlusOneTypesPassengers == newPlusOneTypesPassengers &&
                        originalPlusOneTypesItems == newPlusOneTypesItems)
            ) {
                return
            }

            val originalPassengersCount = changePassengersInfo.firstCount
            val newPassengersCount = changePassengersInfo.secondCount
            // The optional ride id becomes null when there is no ride repository or the optional
            // is empty. logPassengerChange uses that null to choose the phase.
            val rideId = repositoriesContainer.getRideRepository()?.getRideId()
                ?.let {
                    it.orElse(null)
                }

            val originalItemsCount = changePassengersInfo.thirdCount
            val newItemsCount = changePassengersInfo.fourthCount

            // The proposal price and the user selection are always null for this event, so
            // logPassengerChange leaves out those attributes.
            logPassengerChange(
                "change_pax_confirm",
                originalPassengersCount,
                newPassengersCount,
                rideId,
                null,
                null,
                originalPlusOneTypesPassengers,
                newPlusOneTypesPassengers,
                originalItemsCount,
                newItemsCount,
                originalPlusOneTypesItems,
                newPlusOneTypesItems
            )
        }

        /**
         * Sends a click event for the passenger-type step. The event carries the current passenger
         * types as a JSON string and the sum of their currentPassengersCount values.
         */
        @JvmStatic
        fun trackPassengerTypeEvent(action: PassengerTypeNumberEventAction) {
            val concessionPlusOneResponseManager =
                RepositoriesContainer.getInstance().getConcessionPlusOneResponseManager()
            var plusOneTypes: List<PlusOneType>? =
                concessionPlusOneResponseManager.getCurrentTypes()?.plusOneTypesPassengers

            // Falls back to the selected types only when the current group or its list is null. An
            // empty list is kept, unlike the isEmpty checks in handleNextStep.
            if (plusOneTypes == null) {
                plusOneTypes = concessionPlusOneResponseManager.getSelectedTypes()?.plusOneTypesPassengers
            }
            val initialTypesString = PlusOneJsonUtils.toPassengerCountsJsonArray(plusOneTypes)

            // When there are no types at all, sumOf is never called and the count sent is null.
            val analyticsLog = PassengerTypeNumberEventAnalyticsLog(
                null,
                action,
                AccessFromScreenEnum.Booking,
                riderId,
                null,
                EventType.click,
                plusOneTypes?.sumOf { it.currentPassengersCount },
                initialTypesString
            )
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(analyticsLog)
        }

        /**
         * A getter with no backing field, so the rider id is read from the credentials repository
         * on every access.
         */
        private val riderId
            get() = RepositoriesContainer.getInstance().getCredentialsRepository().getRiderId()

        /**
         * Builds a string attribute map and logs it as a Transaction custom event. Counts are
         * always included; optional attributes are added only when present.
         */
        fun logPassengerChange(
            eventName: String, originalPassengersCount: Int,
            newPassengersCount: Int,
            rideId: Long?,
            priceInCents: Long?,
            userSelection: String?,
            originalPaxTypes: String,
            newPaxTypes: String,
            originalItemsCount: Int,
            newItemsCount: Int,
            originalItemsTypes: String,
            newItemsTypes: String
        ) {
            val attributes: MutableMap<String, String> = HashMap()
            attributes["orig_pax"] =
                originalPassengersCount.toString()
            attributes["new_pax"] = newPassengersCount.toString()
            // A null rideId is written as the text "null". The phase is "wfr" when a ride id
            // exists and "set_pu_do" otherwise.
            attributes["ride_id"] = rideId.toString()
            attributes["phase"] = if (rideId != null) "wfr" else "set_pu_do"

            // TextUtils.isEmpty treats null and "" alike, so empty type strings produce no key
            // instead of a blank value.
            if (!TextUtils.isEmpty(originalPaxTypes)) {
                attributes["orig_pax_types"] = originalPaxTypes
            }
            if (!TextUtils.isEmpty(newPaxTypes)) {
                attributes["new_pax_types"] = newPaxTypes
            }

            if (!TextUtils.isEmpty(userSelection)) {
                // The non-null assertion cannot fail, because the isEmpty check above has already
                // ruled out null.
                attributes["user_selection"] = userSelection!!
            }

            if (priceInCents != null) {
                attributes["new_proposal_price"] = priceInCents.toString()
            }
            // Item counts are always written, even when no item types string follows.
            attributes["orig_extra_items"] =
                originalItemsCount.toString()

            attributes["new_extra_items"] = newItemsCount.toString()
            if (!TextUtils.isEmpty(originalItemsTypes)) {
                attributes["orig_extra_items_types"] = originalItemsTypes
            }

            if (!TextUtils.isEmpty(newItemsTypes)) {
                attributes["new_extra_items_types"] = newItemsTypes
            }

            // The map is sent to mParticle through AnalyticsLogger, with the event name as given
            // by the caller.
            AnalyticsLogger.logCustomProperty(
                eventName, MParticle.EventType.Transaction, attributes
            )
        }
    }
}
