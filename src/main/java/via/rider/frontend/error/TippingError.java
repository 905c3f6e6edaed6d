/*
 * Separate exception type; message, error and uuid are forwarded to TException.
 */
package via.rider.frontend.error;

public class TippingError extends TException {
    public TippingError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
