/*
 * Separate exception type whose constructor forwards message, error and uuid to TException.
 */
package via.rider.frontend.error;

public class OriginInvalid extends TException {
    public OriginInvalid(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
