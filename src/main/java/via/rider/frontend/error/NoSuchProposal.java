/*
 * Its own exception type; all three strings go unchanged to TException.
 */
package via.rider.frontend.error;

public class NoSuchProposal extends TException {
    public NoSuchProposal(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
