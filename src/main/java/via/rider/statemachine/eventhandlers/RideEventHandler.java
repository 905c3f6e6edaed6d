/*
 * Routes seven events to one abstract handler each: an auth error, two proposal deeplink events, a
 * help and support visibility change, and three rate-ride outcomes (cancelled, dismissed and
 * submitted). handleEvent runs the inherited verifyRequiredState check first, then dispatches by
 * exact runtime class and returns the handler's state, or null if no class matches.
 */
package via.rider.statemachine.eventhandlers;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

import via.rider.statemachine.events.AuthErrorEvent;
import via.rider.statemachine.events.feedback.OnRateRideCancelledEvent;
import via.rider.statemachine.events.feedback.OnRateRideDismissedEvent;
import via.rider.statemachine.events.feedback.OnRateRideSubmittedEvent;
import via.rider.statemachine.events.idle.HelpSupportVisibilityChangeEvent;
import via.rider.statemachine.events.idle.ProposalDeeplinkResetOriginErrorOkBtnEvent;
import via.rider.statemachine.events.proposal.ProposalDeeplinkIsReadyEvent;
import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;

public interface RideEventHandler extends IEventHandler {

    State handleHelpSupportVisibilityChange(@NotNull State state, @NotNull HelpSupportVisibilityChangeEvent event);

    State handleAuthError(@NotNull State state, @NotNull AuthErrorEvent event);

    State handleProposalDeeplinkIsReady(@NotNull State state, @NotNull ProposalDeeplinkIsReadyEvent event);

    State handleProposalDeeplinkResetOriginErrorOkBtn(@NotNull State state, @NotNull ProposalDeeplinkResetOriginErrorOkBtnEvent event);

    /**
     * Each of the three rate-ride handlers receives a distinct event type, so the cancelled,
     * dismissed and submitted outcomes never share a handler.
     */
    State handleOnRateRideCancelled(@NotNull State state, @NotNull OnRateRideCancelledEvent event);

    State handleOnRateRideDismissed(@NotNull State state, @NotNull OnRateRideDismissedEvent event);

    State handleOnRateRideSubmitted(@NotNull State state, @NotNull OnRateRideSubmittedEvent event);

    @Override
    default List<Class<? extends Event>> getHandledEvents() {
        // Builds a new fixed-size list on each call, naming the same seven classes as
        // handleEvent's branches. The list starts with AuthErrorEvent while the abstract methods
        // start with the help and support handler, and neither order affects which handler runs.
        return Arrays.asList(
                AuthErrorEvent.class,
                ProposalDeeplinkIsReadyEvent.class,
                ProposalDeeplinkResetOriginErrorOkBtnEvent.class,
                HelpSupportVisibilityChangeEvent.class,
                OnRateRideCancelledEvent.class,
                OnRateRideDismissedEvent.class,
                OnRateRideSubmittedEvent.class
        );
    }

    @Override
    default State handleEvent(@NonNull State state, @NonNull Event event) {
        verifyRequiredState(state, event);

        // Each branch compares with Class.equals, so an event whose class is a subclass of one of
        // these types is not routed. For example, an OnRateRideDismissedEvent fails the first five
        // comparisons and is handed to handleOnRateRideDismissed.
        if (AuthErrorEvent.class.equals(event.getClass())) {
            return handleAuthError(state, (AuthErrorEvent) event);

        }  else if (ProposalDeeplinkIsReadyEvent.class.equals(event.getClass())) {
            return handleProposalDeeplinkIsReady(state, (ProposalDeeplinkIsReadyEvent) event);
        } else if (ProposalDeeplinkResetOriginErrorOkBtnEvent.class.equals(event.getClass())) {
            return handleProposalDeeplinkResetOriginErrorOkBtn(state, (ProposalDeeplinkResetOriginErrorOkBtnEvent) event);
        } else if (HelpSupportVisibilityChangeEvent.class.equals(event.getClass())) {
            return handleHelpSupportVisibilityChange(state, (HelpSupportVisibilityChangeEvent) event);
        } else if (OnRateRideCancelledEvent.class.equals(event.getClass())) {
            return handleOnRateRideCancelled(state, (OnRateRideCancelledEvent) event);
        } else if (OnRateRideDismissedEvent.class.equals(event.getClass())) {
            return handleOnRateRideDismissed(state, (OnRateRideDismissedEvent) event);
        } else if (OnRateRideSubmittedEvent.class.equals(event.getClass())) {
            return handleOnRateRideSubmitted(state, (OnRateRideSubmittedEvent) event);
        }

        // Returned when the exact class is none of the seven; no handler has run.
        return null;
    }

}
