/*
 * Its own exception type; message, error and uuid go unchanged to TException.
 */
package via.rider.frontend.error;

public class OriginNearDestination extends TException {
    public OriginNearDestination(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
