/*
 * Its own exception type; message, error and uuid pass unchanged to TException.
 */
package via.rider.frontend.error;

public class ProposalAcceptanceRefused extends TException {
    public ProposalAcceptanceRefused(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
