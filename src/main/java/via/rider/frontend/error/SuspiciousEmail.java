/*
 * A distinct exception type; the three strings pass unchanged to TException.
 */
package via.rider.frontend.error;

public class SuspiciousEmail extends TException {
    public SuspiciousEmail(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
