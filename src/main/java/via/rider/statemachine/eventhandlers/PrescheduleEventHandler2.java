/*
 * Maps 21 preschedule-flow event classes to one abstract handler each, so an implementation writes
 * only the per-event methods and inherits the routing. getHandledEvents lists the classes the
 * handler claims. handleEvent first runs the inherited verifyRequiredState check, then compares
 * the event's exact runtime class against each listed class and forwards the cast event together
 * with the unchanged state. Adding an event means adding its abstract method, its entry in the
 * list and its branch in the chain; a listed event without a branch makes handleEvent return null.
 */
package via.rider.statemachine.eventhandlers;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.events.GetCityResponseEvent;
import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent;
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent;
import via.rider.statemachine.events.proposal.ClickCancelPrescheduleProposalButtonEvent;
import via.rider.statemachine.events.proposal.OnTimeSlotsProposalExpiredEvent;
import via.rider.statemachine.events.proposal.SetTimeSlotsButtonClickEvent;
import via.rider.statemachine.events.proposal.ValidatePrescheduledRideRequestSentEvent;
import via.rider.statemachine.events.proposal.ValidatePreschedulesRideResponseEvent;
import via.rider.statemachine.events.proposal.preschedule.ClickBookReturnEvent;
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerNextStepEvent;
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent;
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegRequestProposalEvent;
import via.rider.statemachine.events.proposal.preschedule.OnPrescheduleMultiLegResetToInitialEvent;
import via.rider.statemachine.events.proposal.preschedule.PrescheduleExtraPassengersResponseEvent;
import via.rider.statemachine.events.proposal.preschedule.PrescheduleProposalZoomTimerFinishedEvent;
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsMethodsResponseEvent;
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTimeslotsResponseEvent;
import via.rider.statemachine.events.proposal.preschedule.PrescheduleTravelReasonResponseEvent;
import via.rider.statemachine.events.proposal.preschedule.ValidatePrescheduledRideResponseProcessedEvent;
import via.rider.statemachine.events.proposal.preschedule.error.TravelReasonErrorEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

/**
 * Four methods here have the same signatures as methods in ProposalToolbarEventHandler: the back
 * button, flow tracker previous step, legacy reset dropoff and legacy reset pickup handlers. A
 * class implementing both interfaces therefore has one method serving both. Because both
 * interfaces also define default getHandledEvents and handleEvent, such a class must override
 * those two methods itself.
 */
public interface PrescheduleEventHandler2 extends IEventHandler {

    /**
     * Each abstract method receives the state as it was passed to handleEvent and the event
     * already cast to its type. Its return value goes straight back as handleEvent's result.
     */
    State handlePrescheduleTimeslotsResponse(@NotNull State state, @NotNull PrescheduleTimeslotsResponseEvent event);

    State handlePrescheduleTimeslotsMethodsResponse(@NotNull State state, @NotNull PrescheduleTimeslotsMethodsResponseEvent event);

    State handleGetCityResponse(@NonNull State state, @NotNull GetCityResponseEvent event);

    State handlePrescheduleExtraPassengersResponse(@NotNull State state, @NotNull PrescheduleExtraPassengersResponseEvent event);

    State handleTravelReasonError(@NotNull State state, @NotNull TravelReasonErrorEvent event);

    State handlePrescheduleTravelReasonResponse(@NotNull State state, @NotNull PrescheduleTravelReasonResponseEvent event);

    State handleFlowTrackerNextStep(@NonNull State state, @NonNull FlowTrackerNextStepEvent event);

    State handleFlowTrackerPreviousStep(@NonNull State state, @NonNull FlowTrackerPreviousStepEvent event);

    State handleValidatePrescheduledRideRequestSent(@NonNull State state, @NotNull ValidatePrescheduledRideRequestSentEvent event);

    State handleValidatePreschedulesRideResponse(@NonNull State state, @NonNull ValidatePreschedulesRideResponseEvent event);

    State handleValidatePrescheduledRideResponseProcessed(@NonNull State state, @NonNull ValidatePrescheduledRideResponseProcessedEvent event);

    State handleClickCancelPrescheduleProposalButton(@NotNull State state, @NonNull ClickCancelPrescheduleProposalButtonEvent event);

    /**
     * This event parameter, and those of the next few methods, carries no nullness annotation. On
     * the handleEvent path it is never null, because these methods are called only after
     * event.getClass() has matched.
     */
    State handleClickBookReturn(@NotNull State state, ClickBookReturnEvent event);

    State handleClickActivityBackButton(@NotNull State state, ClickActivityBackButtonEvent event);

    State handleSetTimeSlotsButtonClick(@NotNull State state, SetTimeSlotsButtonClickEvent event);

    State handlePrescheduleProposalZoomTimerFinished(@NotNull State state, PrescheduleProposalZoomTimerFinishedEvent event);

    State handleOnPrescheduleMultiLegRequestProposal(@NotNull State state,OnPrescheduleMultiLegRequestProposalEvent event);

    State handleOnPrescheduleMultiLegResetToInitial(@NotNull State state,OnPrescheduleMultiLegResetToInitialEvent event);

    State handleOnTimeSlotsProposalExpired(@NonNull State state, @NonNull OnTimeSlotsProposalExpiredEvent event);

    State handleLegacyResetDropoff(@NonNull State state, @NonNull LegacyResetDropoffEvent event);

    State handleLegacyResetPickup(@NonNull State state, @NonNull LegacyResetPickupEvent event);



    /**
     * Builds a new fixed-size list on every call, in the same order as the branches of
     * handleEvent. Each of the 21 classes here has exactly one branch there and one abstract
     * method above. A class added here without a branch would make handleEvent return null for it.
     */
    @Override
    default List<Class<? extends Event>> getHandledEvents() {
        return Arrays.asList(
                PrescheduleTimeslotsResponseEvent.class,
                PrescheduleTimeslotsMethodsResponseEvent.class,
                GetCityResponseEvent.class,
                FlowTrackerNextStepEvent.class,
                FlowTrackerPreviousStepEvent.class,
                ValidatePrescheduledRideRequestSentEvent.class,
                ValidatePreschedulesRideResponseEvent.class,
                ValidatePrescheduledRideResponseProcessedEvent.class,
                PrescheduleExtraPassengersResponseEvent.class,
                TravelReasonErrorEvent.class,
                PrescheduleTravelReasonResponseEvent.class,
                ClickCancelPrescheduleProposalButtonEvent.class,
                ClickBookReturnEvent.class,
                ClickActivityBackButtonEvent.class,
                SetTimeSlotsButtonClickEvent.class,
                PrescheduleProposalZoomTimerFinishedEvent.class,
                OnPrescheduleMultiLegRequestProposalEvent.class,
                OnPrescheduleMultiLegResetToInitialEvent.class,
                OnTimeSlotsProposalExpiredEvent.class,
                LegacyResetDropoffEvent.class,
                LegacyResetPickupEvent.class
        );
    }

    /**
     * verifyRequiredState comes from IEventHandler and runs before any branch, so whatever it
     * enforces applies to every event this interface routes.
     */
    @Override
    default State handleEvent(@NonNull State state, @NonNull Event event) {
        verifyRequiredState(state, event);

        // Matching uses Class.equals on the runtime class, so only the exact listed type is routed
        // and an instance of a subclass falls through every branch. Each class appears in only one
        // branch, so branch order changes no result. For example, a
        // PrescheduleTimeslotsResponseEvent goes to handlePrescheduleTimeslotsResponse with the
        // same state object, and that method's return value becomes the result. A null event that
        // got past verifyRequiredState would throw NullPointerException at getClass.
        if (PrescheduleTimeslotsResponseEvent.class.equals(event.getClass())) {
            return handlePrescheduleTimeslotsResponse(state, ((PrescheduleTimeslotsResponseEvent) event));

        } else if (PrescheduleTimeslotsMethodsResponseEvent.class.equals(event.getClass())) {
            return handlePrescheduleTimeslotsMethodsResponse(state, ((PrescheduleTimeslotsMethodsResponseEvent) event));

        } else if (GetCityResponseEvent.class.equals(event.getClass())) {
            return handleGetCityResponse(state, ((GetCityResponseEvent) event));

        } else if (FlowTrackerNextStepEvent.class.equals(event.getClass())) {
            // The previous-step event, like the back button and the two legacy reset events, is
            // also routed by ProposalToolbarEventHandler to a method of the same name and
            // signature.
            return handleFlowTrackerNextStep(state, (FlowTrackerNextStepEvent) event);
        } else if (FlowTrackerPreviousStepEvent.class.equals(event.getClass())) {
            return handleFlowTrackerPreviousStep(state, (FlowTrackerPreviousStepEvent) event);

        } else if (ValidatePrescheduledRideRequestSentEvent.class.equals(event.getClass())) {
            // Each of the three validate events gets its own handler. No state is carried from one
            // to the next here, because each event arrives through a separate handleEvent call.
            return handleValidatePrescheduledRideRequestSent(state, (ValidatePrescheduledRideRequestSentEvent) event);
        } else if (ValidatePreschedulesRideResponseEvent.class.equals(event.getClass())) {
            return handleValidatePreschedulesRideResponse(state, (ValidatePreschedulesRideResponseEvent) event);
        } else if (ValidatePrescheduledRideResponseProcessedEvent.class.equals(event.getClass())) {
            return handleValidatePrescheduledRideResponseProcessed(state, (ValidatePrescheduledRideResponseProcessedEvent) event);

        } else if (PrescheduleExtraPassengersResponseEvent.class.equals(event.getClass())) {
            return handlePrescheduleExtraPassengersResponse(state, (PrescheduleExtraPassengersResponseEvent) event);
        } else if (TravelReasonErrorEvent.class.equals(event.getClass())) {
            return handleTravelReasonError(state, (TravelReasonErrorEvent) event);
        } else if (PrescheduleTravelReasonResponseEvent.class.equals(event.getClass())) {
            return handlePrescheduleTravelReasonResponse(state, (PrescheduleTravelReasonResponseEvent) event);

        } else if (ClickCancelPrescheduleProposalButtonEvent.class.equals(event.getClass())) {
            return handleClickCancelPrescheduleProposalButton(state, (ClickCancelPrescheduleProposalButtonEvent) event);
        } else if (ClickBookReturnEvent.class.equals(event.getClass())) {
            return handleClickBookReturn(state, (ClickBookReturnEvent) event);

        } else if (ClickActivityBackButtonEvent.class.equals(event.getClass())) {
            return handleClickActivityBackButton(state, (ClickActivityBackButtonEvent) event);

        } else if (SetTimeSlotsButtonClickEvent.class.equals(event.getClass())) {
            return handleSetTimeSlotsButtonClick(state, ((SetTimeSlotsButtonClickEvent) event));

        } else if (PrescheduleProposalZoomTimerFinishedEvent.class.equals(event.getClass())) {
            return handlePrescheduleProposalZoomTimerFinished(state, (PrescheduleProposalZoomTimerFinishedEvent) event);
        } else if (OnPrescheduleMultiLegRequestProposalEvent.class.equals(event.getClass())) {
            return handleOnPrescheduleMultiLegRequestProposal(state, (OnPrescheduleMultiLegRequestProposalEvent) event);
        } else if (OnPrescheduleMultiLegResetToInitialEvent.class.equals(event.getClass())) {
            return handleOnPrescheduleMultiLegResetToInitial(state, (OnPrescheduleMultiLegResetToInitialEvent) event);

        } else if (OnTimeSlotsProposalExpiredEvent.class.equals(event.getClass())) {
            return handleOnTimeSlotsProposalExpired(state, (OnTimeSlotsProposalExpiredEvent) event);
        } else if (LegacyResetDropoffEvent.class.equals(event.getClass())) {
            return handleLegacyResetDropoff(state, (LegacyResetDropoffEvent) event);
        } else if (LegacyResetPickupEvent.class.equals(event.getClass())) {
            return handleLegacyResetPickup(state, (LegacyResetPickupEvent) event);
        }

        // Reached when the exact event class matches none of the 21 branches. No handler runs, and
        // null is returned in place of a state.
        return null;
    }



}
