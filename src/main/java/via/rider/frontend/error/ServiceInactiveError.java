/*
 * Separate exception type whose constructor hands message, error and uuid to TException.
 */
package via.rider.frontend.error;

public class ServiceInactiveError extends TException {
    public ServiceInactiveError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
