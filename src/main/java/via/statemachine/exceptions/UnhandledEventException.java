package via.statemachine.exceptions;

/**
 * An exception which is thrown when there's no valid {@link IEventHandler} for a specific {@link Event} and {@link State}
 * */
public class UnhandledEventException extends StateMachineException {
    public UnhandledEventException(String message, boolean wasWrittenToErrorHistory) {
        super(message, wasWrittenToErrorHistory);
    }
}
