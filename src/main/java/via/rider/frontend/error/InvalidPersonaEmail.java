/*
 * Separate exception type whose three strings pass straight to TException.
 */
package via.rider.frontend.error;

public class InvalidPersonaEmail extends TException {
    public InvalidPersonaEmail(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
