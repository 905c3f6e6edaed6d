/*
 * Distinct exception type whose constructor forwards message, error and uuid to TException.
 */
package via.rider.frontend.error;

public class NoServiceNow extends TException {
    public NoServiceNow(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
