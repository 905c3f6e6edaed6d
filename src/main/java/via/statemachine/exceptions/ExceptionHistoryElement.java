/*
 * Records one error-history entry, holding the state, event and exception involved plus the time
 * the entry was created, and renders them as an indented multi-line text block. The timestamp is
 * taken in the constructor, so it marks when the entry was built, not when the exception was
 * thrown.
 */
package via.statemachine.exceptions;

import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.TypeAndPayload;
import via.statemachine.utils.TimeUtils;

/**
 * Represents a single element in the {@link StateMachine} ErrorHistory.
 * Contains information about the exception instance together with the handled {@link State} and {@link Event}.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ExceptionHistoryElement {
    // Spaces passed to each nested toStringWithIndentation call; the exception's stack trace lines
    // end up at five times this, 20 spaces.
    private static final int INDENTATION = 4;

    private State mState;
    private Event mEvent;
    private Exception mException;
    // Milliseconds since the epoch, from System.currentTimeMillis.
    private long mTimestamp;

    public ExceptionHistoryElement(State state, Event event, Exception exception) {
        mState = state;
        mEvent = event;
        mException = exception;
        mTimestamp = System.currentTimeMillis();
    }

    public Event getEvent() {
        return mEvent;
    }

    public Exception getException() {
        return mException;
    }

    public State getState() {
        return mState;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        String time = TimeUtils.getReadableTime(mTimestamp);
        // The exception must be non-null, since its stack trace is read without a check.
        String exception = StateMachineException.toStringWithIndentation(mException, INDENTATION);
        TypeAndPayload currentState = mState;
        // A null state or event prints as the word null instead of failing.
        String state = currentState != null ? currentState.toStringWithIndentation(INDENTATION) : "null";
        TypeAndPayload currentEvent = mEvent;
        String event = currentEvent != null ? currentEvent.toStringWithIndentation(INDENTATION) : "null";

        return "ExceptionHistoryElement: {" + "\n" +
                "    Timestamp: " + time + ",\n" +
                "    Exception: " + exception + ",\n" +
                "    State: " + state + ",\n" +
                "    Event: " + event + "\n}";
    }
}
