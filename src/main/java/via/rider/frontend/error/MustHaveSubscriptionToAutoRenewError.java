/*
 * Distinct exception type, so callers can catch it; message, error and uuid go straight to
 * TException.
 */
package via.rider.frontend.error;

public class MustHaveSubscriptionToAutoRenewError extends TException {
    public MustHaveSubscriptionToAutoRenewError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
