/*
 * Its own exception type; message, error and uuid go straight to TException.
 */
package via.rider.frontend.error;

public class StaleProposal extends TException {
    public StaleProposal(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
