/*
 * Routes 12 proposal-screen toolbar and navigation events to one abstract handler each, among them
 * the persona change request, response and error, and clicks on the payment method and profile
 * switcher. handleEvent runs the inherited verifyRequiredState check, then matches the event's
 * exact runtime class against each type and returns whatever the matching handler returns.
 * getHandledEvents lists the same 12 classes. Four of the handled types are also routed by
 * PrescheduleEventHandler2 through methods with identical signatures.
 */
package via.rider.statemachine.eventhandlers;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.events.activity.ClickActivityBackButtonEvent;
import via.rider.statemachine.events.idle.DestinationIsReadyForProposalEvent;
import via.rider.statemachine.events.legacy.LegacyResetDropoffEvent;
import via.rider.statemachine.events.legacy.LegacyResetPickupEvent;
import via.rider.statemachine.events.proposal.OnMultiLegResetToInitialEvent;
import via.rider.statemachine.events.proposal.RebookExpiredPreschdeuledProposalEvent;
import via.rider.statemachine.events.proposal.preschedule.FlowTrackerPreviousStepEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaErrorEvent;
import via.rider.statemachine.events.toolbar.ChangePersonaRequestSent;
import via.rider.statemachine.events.toolbar.PaymentMethodClickedEvent;
import via.rider.statemachine.events.toolbar.PersonaChangeResponseEvent;
import via.rider.statemachine.events.toolbar.ProfileSwitcherClickedEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

public interface ProposalToolbarEventHandler extends IEventHandler {

    /**
     * The event parameter has no nullness annotation here. handleEvent calls this only after
     * matching the event's class, so on that path it is never null.
     */
    State handleDestinationIsReadyForProposal(@NotNull State state, DestinationIsReadyForProposalEvent event);

    State handleRebookExpiredPreschdeuledProposal(@NotNull State state, @NotNull RebookExpiredPreschdeuledProposalEvent event);

    State handleClickActivityBackButton(@NotNull State state, @NotNull ClickActivityBackButtonEvent event);

    State handlePaymentMethodClicked(@NotNull State state, @NotNull PaymentMethodClickedEvent event);

    State handleProfileSwitcherClicked(@NotNull State state, @NotNull ProfileSwitcherClickedEvent event);

    /**
     * handleChangePersonaError and the two persona methods below are routed independently. This
     * interface does not tie an error or a response to an earlier request-sent event.
     */
    State handleChangePersonaError(@NotNull State state, @NotNull ChangePersonaErrorEvent event);

    // Persona

    State handleChangePersonaRequestSent(@NotNull State state, @NotNull ChangePersonaRequestSent event);

    State handlePersonaChangeResponse(@NotNull State state, @NotNull PersonaChangeResponseEvent event);

    State handleOnMultiLegResetToInitial(@NotNull State state, @NotNull OnMultiLegResetToInitialEvent event);


    State handleFlowTrackerPreviousStep(@NotNull State state, @NotNull FlowTrackerPreviousStepEvent event);


    State handleLegacyResetDropoff(@NonNull State state, @NonNull LegacyResetDropoffEvent event);

    State handleLegacyResetPickup(@NonNull State state, @NonNull LegacyResetPickupEvent event);

    /**
     * Builds a new fixed-size list on each call. It names the same 12 classes as the branches of
     * handleEvent, in the same order, and each class needs its branch there or handleEvent returns
     * null for it.
     */
    @Override
    default List<Class<? extends Event>> getHandledEvents() {
        return Arrays.asList(
                DestinationIsReadyForProposalEvent.class,
                RebookExpiredPreschdeuledProposalEvent.class,
                ClickActivityBackButtonEvent.class,
                PaymentMethodClickedEvent.class,
                ProfileSwitcherClickedEvent.class,
                ChangePersonaRequestSent.class,
                ChangePersonaErrorEvent.class,
                PersonaChangeResponseEvent.class,
                OnMultiLegResetToInitialEvent.class,
                FlowTrackerPreviousStepEvent.class,
                LegacyResetDropoffEvent.class,
                LegacyResetPickupEvent.class
        );
    }

    /**
     * The required-state check runs before dispatch for every event type.
     */
    @Override
    default State handleEvent(@NonNull State state, @NonNull Event event) {
        verifyRequiredState(state, event);

        // Class.equals compares exact runtime classes, so subclasses of these events are not
        // matched and fall through to the null return. For example, a PaymentMethodClickedEvent
        // fails the first three comparisons and goes to handlePaymentMethodClicked with the state
        // unchanged, and that method's result is returned as is.
        if (DestinationIsReadyForProposalEvent.class.equals(event.getClass())) {
            return handleDestinationIsReadyForProposal(state, (DestinationIsReadyForProposalEvent) event);
        }  else if (RebookExpiredPreschdeuledProposalEvent.class.equals(event.getClass())) {
            return handleRebookExpiredPreschdeuledProposal(state, (RebookExpiredPreschdeuledProposalEvent) event);

        } else if (ClickActivityBackButtonEvent.class.equals(event.getClass())) {
            return handleClickActivityBackButton(state, (ClickActivityBackButtonEvent) event);
        } else if (PaymentMethodClickedEvent.class.equals(event.getClass())) {
            return handlePaymentMethodClicked(state, (PaymentMethodClickedEvent) event);
        } else if (ProfileSwitcherClickedEvent.class.equals(event.getClass())) {
            return handleProfileSwitcherClicked(state, (ProfileSwitcherClickedEvent) event);

        } else if (ChangePersonaRequestSent.class.equals(event.getClass())) {
            return handleChangePersonaRequestSent(state, (ChangePersonaRequestSent) event);
        } else if (ChangePersonaErrorEvent.class.equals(event.getClass())) {
            return handleChangePersonaError(state, (ChangePersonaErrorEvent) event);
        } else if (PersonaChangeResponseEvent.class.equals(event.getClass())) {
            return handlePersonaChangeResponse(state, (PersonaChangeResponseEvent) event);

        } else if (OnMultiLegResetToInitialEvent.class.equals(event.getClass())) {
            return handleOnMultiLegResetToInitial(state, (OnMultiLegResetToInitialEvent) event);

        } else if (FlowTrackerPreviousStepEvent.class.equals(event.getClass())) {
            return handleFlowTrackerPreviousStep(state, (FlowTrackerPreviousStepEvent) event);

        } else if (LegacyResetDropoffEvent.class.equals(event.getClass())) {
            return handleLegacyResetDropoff(state, (LegacyResetDropoffEvent) event);
        } else if (LegacyResetPickupEvent.class.equals(event.getClass())) {
            return handleLegacyResetPickup(state, (LegacyResetPickupEvent) event);
        }

        // No branch matched the event's exact class, so no handler runs and null is returned in
        // place of a state.
        return null;
    }

}
