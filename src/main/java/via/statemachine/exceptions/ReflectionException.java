package via.statemachine.exceptions;

/**
 * An exception which represents any internal exception that happens during {@link java.lang.reflect.Field} analysis
 */
public class ReflectionException extends StateMachineException {
    /**
     * Keeps both the message and the underlying reflection cause.
     */
    public ReflectionException(String message, Throwable cause, boolean wasWrittenToErrorHistory) {
        super(message, cause, wasWrittenToErrorHistory);
    }
}
