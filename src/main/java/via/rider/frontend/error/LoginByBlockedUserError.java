/*
 * Its own exception type; the constructor forwards all three strings to TException.
 */
package via.rider.frontend.error;

public class LoginByBlockedUserError extends TException {
    public LoginByBlockedUserError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
