/*
 * Its own exception type whose three strings go straight to TException.
 */
package via.rider.frontend.error;

public class TooManyPersonas extends TException {
    public TooManyPersonas(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
