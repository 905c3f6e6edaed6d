/*
 * Separate exception type; the constructor forwards message, error and uuid to TException.
 */
package via.rider.frontend.error;

public class PrescheduledRideTimeslotError extends TException {
    public PrescheduledRideTimeslotError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
