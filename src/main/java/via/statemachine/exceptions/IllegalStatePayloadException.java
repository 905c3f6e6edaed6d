/*
 * Reports a state payload that failed validation, identified by the state class rather than an
 * instance, with the payload appended through its toString.
 */
package via.statemachine.exceptions;

import via.statemachine.State;

/**
 * An exception which is thrown when a {@link State} has an invalid {@link State#getPayload()}
 */
public class IllegalStatePayloadException extends IllegalPayloadException {
    /**
     * Delegates with the error-history flag set to false.
     */
    public IllegalStatePayloadException(Class<? extends State> stateClass, Object payload, String support, String actual) {
        this(stateClass, payload, support, actual, false);
    }

    public IllegalStatePayloadException(Class<? extends State> stateClass, Object payload, String support, String actual, boolean wasWrittenToErrorHistory) {
        super(stateClass.getSimpleName() + " expects: " + support + ". received: " + actual + ". payload: " + payload, wasWrittenToErrorHistory);
    }

    public IllegalStatePayloadException(Class<? extends State> stateClass, Object payload, String message) {
        // The free-form variant also starts unmarked; stateClass must be non-null since
        // getSimpleName is called on it.
        super("IllegalStatePayloadException in state " + stateClass.getSimpleName() + ": " + message + ". payload: " + payload, false);
    }
}
