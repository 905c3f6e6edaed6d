/*
 * Reports an event payload that failed validation; the message names the event's simple class name
 * and the payload, either as expected versus received descriptions or as a free-form message.
 */
package via.statemachine.exceptions;

import via.statemachine.Event;

/**
 * An exception which is thrown when an {@link Event} has an invalid {@link Event#getPayload()}
 */
public class IllegalEventPayloadException extends IllegalPayloadException {
    /**
     * Delegates with the error-history flag set to false.
     */
    public IllegalEventPayloadException(Event event, Object payload, String support, String actual) {
        this(event, payload, support, actual, false);
    }

    public IllegalEventPayloadException(Event event, Object payload, String support, String actual, boolean wasWrittenToErrorHistory) {
        super("expected: " + support + ". received: " + actual + " event: " + event.getClass().getSimpleName() + ". payload: " + payload, wasWrittenToErrorHistory);
    }

    public IllegalEventPayloadException(Event event, Object payload, String message) {
        // The free-form variant also starts unmarked as written to the error history.
        super("IllegalEventPayloadException in event " + event.getClass().getSimpleName() + ": " + message + ". payload: " + payload, false);
    }
}
