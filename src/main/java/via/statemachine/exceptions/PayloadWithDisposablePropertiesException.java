package via.statemachine.exceptions;

/**
 * An exception wrapping an error related to a payload with disposable properties
 */
public class PayloadWithDisposablePropertiesException extends StateMachineException {
    /**
     * Wraps only a cause. The error history flag starts false.
     */
    public PayloadWithDisposablePropertiesException(Throwable cause) {
        super(cause);
    }
}
