package via.statemachine.exceptions;

/**
 * Abstract class for {@link Event} or {@link State} invalid payload exception
 * <p>
 * Common base of {@link IllegalEventPayloadException} and {@link IllegalStatePayloadException}
 */
public abstract class IllegalPayloadException extends StateMachineException {
    /**
     * Constructors without the flag leave wasWrittenToErrorHistory false through the
     * StateMachineException base.
     */
    public IllegalPayloadException(Throwable cause) {
        super(cause);
    }

    public IllegalPayloadException(String message) {
        super(message);
    }

    public IllegalPayloadException(Throwable cause, boolean wasWrittenToErrorHistory) {
        super(cause, wasWrittenToErrorHistory);
    }

    public IllegalPayloadException(String message, boolean wasWrittenToErrorHistory) {
        super(message, wasWrittenToErrorHistory);
    }

    /**
     * The message and the cause are both kept. The flag marks whether the caller already recorded
     * this exception in the error history.
     */
    public IllegalPayloadException(String message, Throwable cause, boolean wasWrittenToErrorHistory) {
        super(message, cause, wasWrittenToErrorHistory);
    }
}
