package via.statemachine.exceptions;

/**
 * An exception which is thrown when a {@link TypeAndPayload} is instantiated without the use of the {@link TypeAndPayload.Builder}
 */
public class InstantiationWithoutBuilderException extends StateMachineException {
    /**
     * The flag tells the catcher whether this exception is already in the error history, so it is
     * not recorded twice.
     */
    public InstantiationWithoutBuilderException(Throwable cause, boolean wasWrittenToErrorHistory) {
        super(cause, wasWrittenToErrorHistory);
    }

    public InstantiationWithoutBuilderException(String message, boolean wasWrittenToErrorHistory) {
        super(message, wasWrittenToErrorHistory);
    }
}
