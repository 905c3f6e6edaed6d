package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * Extends APIError directly, not TException, so a handler for TException does not catch it. It
 * maps from the "PaymentMethodNotSupportedError" constant.
 */
public class PaymentMethodNotSupported extends APIError {
    public PaymentMethodNotSupported(String message, String error) {
        super(message, error);
    }

    public PaymentMethodNotSupported(String message) {
        super(message);
    }

    public PaymentMethodNotSupported(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    public PaymentMethodNotSupported(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }

    /**
     * Constructs a new {@code PaymentMethodNotSupported} with no detail  message.
     */
    public PaymentMethodNotSupported() {

    }

    /**
     * Constructs a new {@code PaymentMethodNotSupported} with the specified
     * detail message and cause.
     *
     * @param message
     *         The detail message
     * @param cause
     *         The cause
     */
    public PaymentMethodNotSupported(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new {@code PaymentMethodNotSupported} with the specified cause.
     *
     * @param cause
     *         The cause
     */
    public PaymentMethodNotSupported(Throwable cause) {
        super(cause);
    }
}
