/*
 * Distinct exception type, so callers can catch it; the constructor forwards message, error and
 * uuid to TException.
 */
package via.rider.frontend.error;

public class NumberOfCreditCardsExceededError extends TException {
    public NumberOfCreditCardsExceededError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
