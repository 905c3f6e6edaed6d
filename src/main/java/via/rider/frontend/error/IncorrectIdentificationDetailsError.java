/*
 * Its own exception type, so callers can catch it separately; message, error and uuid pass
 * unchanged to TException.
 */
package via.rider.frontend.error;

public class IncorrectIdentificationDetailsError extends TException {
    public IncorrectIdentificationDetailsError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
