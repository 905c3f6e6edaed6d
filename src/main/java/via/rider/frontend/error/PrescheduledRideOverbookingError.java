/*
 * Its own exception type, so callers can catch it; message, error and uuid pass unchanged to
 * TException.
 */
package via.rider.frontend.error;

public class PrescheduledRideOverbookingError extends TException {
    public PrescheduledRideOverbookingError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
