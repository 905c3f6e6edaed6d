/*
 * Distinct exception type whose constructor hands message, error and uuid straight to TException.
 */
package via.rider.frontend.error;

public class DestinationInvalid extends TException {
    public DestinationInvalid(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
