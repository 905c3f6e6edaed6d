/*
 * A distinct exception type whose three strings go straight to TException.
 */
package via.rider.frontend.error;

public class PrescheduledRideStatusError extends TException {
    public PrescheduledRideStatusError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
