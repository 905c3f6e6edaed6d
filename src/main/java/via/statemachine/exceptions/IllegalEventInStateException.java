package via.statemachine.exceptions;

import via.statemachine.Event;
import via.statemachine.State;

/**
 * An exception that is thrown when an {@link Event} is requested to handle,
 * but the current {@link State} does not support handling it
 */
public class IllegalEventInStateException extends StateMachineException {
    /**
     * Defaults wasWrittenToErrorHistory to false.
     */
    public IllegalEventInStateException(State state, Event event, String reason) {
        this(state, event, reason, false);
    }

    /**
     * Both state and event must be non-null, because their class names go into the message. It is
     * formatted as a brace block so it nests inside history output.
     */
    public IllegalEventInStateException(State state, Event event, String reason, boolean wasWrittenToErrorHistory) {
        super("{\n" +
                "    state=" + state.getClass().getName() + ",\n" +
                "    event=" + event.getClass().getName() + ",\n" +
                "    reason: " + reason +
                "\n}", wasWrittenToErrorHistory);
    }
}
