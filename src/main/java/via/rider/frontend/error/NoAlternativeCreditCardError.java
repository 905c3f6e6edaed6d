/*
 * A separate exception type; message, error and uuid pass unchanged to TException.
 */
package via.rider.frontend.error;

public class NoAlternativeCreditCardError extends TException {
    public NoAlternativeCreditCardError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
