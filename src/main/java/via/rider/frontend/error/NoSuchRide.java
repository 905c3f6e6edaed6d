/*
 * A separate exception type; message, error and uuid pass straight to TException.
 */
package via.rider.frontend.error;

public class NoSuchRide extends TException {
    public NoSuchRide(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
