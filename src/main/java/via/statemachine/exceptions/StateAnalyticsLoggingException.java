/*
 * Wraps a failure raised while recording a state analytics log, naming the event type and both the
 * new and previous state types, and tagged as a warning.
 */
package via.statemachine.exceptions;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * An (internal) exception that happened during the state analytics logging
 */
public class StateAnalyticsLoggingException extends StateMachineException implements IStateMachineWarning {
    public StateAnalyticsLoggingException(Throwable cause, Class<? extends Event> eventClass, Class<? extends State> newStateClass, Class<? extends State> previousStateClass, boolean wasWrittenToErrorHistory) {
        // All three class arguments are dereferenced, so none may be null.
        super("Error while reporting state analytics log. event: " + eventClass.getSimpleName() + " newState: " + newStateClass.getSimpleName() + " previousState: " + previousStateClass.getSimpleName(), cause, wasWrittenToErrorHistory);
    }
}
