/*
 * Wraps a failure raised while recording an event analytics log, naming the event and state types
 * in its message and marking itself as a warning.
 */
package via.statemachine.exceptions;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * An (internal) exception that happened during the event analytics logging
 */
public class EventAnalyticsLoggingException extends StateMachineException implements IStateMachineWarning {
    public EventAnalyticsLoggingException(Throwable cause, Class<? extends Event> eventClass, Class<? extends State> stateClass, boolean wasWrittenToErrorHistory) {
        // Both class arguments must be non-null, since getSimpleName is called on each.
        super("Error while reporting event analytics log. event: " + eventClass.getSimpleName() + " state: " + stateClass.getSimpleName(), cause, wasWrittenToErrorHistory);
    }
}
