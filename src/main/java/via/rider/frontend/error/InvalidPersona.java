/*
 * Distinct exception type; the constructor forwards message, error and uuid to TException.
 */
package via.rider.frontend.error;

public class InvalidPersona extends TException {
    public InvalidPersona(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
