package via.statemachine.exceptions;

/**
 * An exception which is thrown when an {@link IEventHandler} returns null as a new {@link State}
 */
public class NewStateIsNullException extends StateMachineException {
    /**
     * The flag is passed through unchanged so the exception is not added to the error history
     * twice.
     */
    public NewStateIsNullException(Throwable cause, boolean wasWrittenToErrorHistory) {
        super(cause, wasWrittenToErrorHistory);
    }

    public NewStateIsNullException(String message, boolean wasWrittenToErrorHistory) {
        super(message, wasWrittenToErrorHistory);
    }
}
