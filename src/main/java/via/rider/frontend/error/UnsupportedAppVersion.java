/*
 * A distinct exception type; message, error and uuid pass unchanged to TException.
 */
package via.rider.frontend.error;

public class UnsupportedAppVersion extends TException {
    public UnsupportedAppVersion(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
