/*
 * A distinct exception type; the three strings pass straight to TException.
 */
package via.rider.frontend.error;

public class PreScheduleProposalFailed extends TException {
    public PreScheduleProposalFailed(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
