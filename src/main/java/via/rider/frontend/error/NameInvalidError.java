/*
 * Typed error with three forwarding constructors and no announcement form, so ApiErrorParser
 * builds it from message, type and uuid only.
 */
package via.rider.frontend.error;

public class NameInvalidError extends TException {
    public NameInvalidError(String message, String error) {
        super(message, error);
    }

    public NameInvalidError(String message) {
        super(message);
    }

    public NameInvalidError(String message, String error, String uuid) {
        super(message, error, uuid);
    }
}
