/*
 * Its own exception type, so callers can catch it; message, error and uuid go unchanged to
 * TException.
 */
package via.rider.frontend.error;

public class OriginDestinationInDifferentAirports extends TException {
    public OriginDestinationInDifferentAirports(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
