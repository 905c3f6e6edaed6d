package via.statemachine.interfaces;

import java.util.List;

import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.StateEventPair;
import via.statemachine.exceptions.IllegalEventInStateException;
import via.statemachine.utils.ObjectUtils;

/**
 * Turns an event and the current state into the next state. Handlers declare which event types
 * they accept.
 */
public interface IEventHandler {
    /**
     * Override this method to report the pairs of events and states that are handled.
     *
     * @return a list of all the events and states pairs that are handled, or null by default
     */
    default List<StateEventPair> getHandledStateEventPairs() {
        return null;
    }

    /**
     * This method should be overridden by classes handling the event to return a list of the handled events
     *
     * @return handled events
     */
    List<Class<? extends Event>> getHandledEvents();

    /**
     * Handle a new {@link Event}.
     * This method handles creating the new {@link State} and populating it with relevant data,
     * based on the event and the current state.
     *
     * @throws IllegalEventInStateException thrown when the event is not supported in the current state
     */
    State handleEvent(State currentState, Event event) throws IllegalEventInStateException;

    /**
     * Verifies that the given state is supported and not excluded by the event
     */
    default void verifyRequiredState(State requiredState, Event event) throws IllegalEventInStateException, IllegalArgumentException {
        // The null checks come first, so the later calls on event and state cannot fail with a
        // NullPointerException.
        if (requiredState == null) {
            throw new IllegalArgumentException("State can not be null");
        }

        if (event == null) {
            throw new IllegalArgumentException("Event can not be null");
        }

        // An event has to name at least one supported state. An empty or null list is a
        // configuration error, not an illegal event.
        if (event.getSupportedCurrentStates() == null || event.getSupportedCurrentStates().isEmpty()) {
            throw new IllegalArgumentException("List of supported states in event " + event.getClass().getSimpleName() + " can not be empty");
        }

        boolean isStateSupported = ObjectUtils.isInstanceOfAny(requiredState, (Class[]) event.getSupportedCurrentStates().toArray(new Class[0]));
        // Exclusion takes precedence, so a state that matches both the supported and the excluded
        // lists is rejected. getExcludedCurrentStates must not return null.
        boolean isStateExcluded = ObjectUtils.isInstanceOfAny(requiredState, (Class[]) event.getExcludedCurrentStates().toArray(new Class[0]));
        // A subclass of a supported state passes, because the check is an instanceof match.
        if (!isStateSupported || isStateExcluded) {
            throw new IllegalEventInStateException(requiredState, event, "Event " + event.getClass().getSimpleName() + " is not supported in state " + requiredState.getClass().getSimpleName(), false);
        }
    }
}
