/*
 * Separate exception type; message, error and uuid are forwarded to TException.
 */
package via.rider.frontend.error;

public class PrescheduledRideError extends TException {
    public PrescheduledRideError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
