/*
 * A distinct exception type; all three strings pass straight to TException.
 */
package via.rider.frontend.error;

public class OriginDestinationInSameAirport extends TException {
    public OriginDestinationInSameAirport(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
