/*
 * A separate exception type; all three strings go unchanged to TException.
 */
package via.rider.frontend.error;

public class DoubleBookingError extends TException {
    public DoubleBookingError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
