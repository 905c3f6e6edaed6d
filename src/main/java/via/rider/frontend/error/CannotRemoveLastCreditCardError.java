/*
 * A separate exception type for this failure; its three strings pass unchanged to TException.
 */
package via.rider.frontend.error;

public class CannotRemoveLastCreditCardError extends TException {
    public CannotRemoveLastCreditCardError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
