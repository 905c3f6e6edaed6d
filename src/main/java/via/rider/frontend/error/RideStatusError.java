/*
 * A distinct exception type; all three strings are forwarded to TException.
 */
package via.rider.frontend.error;

public class RideStatusError extends TException {
    public RideStatusError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
