/*
 * Typed error for the PaymentError wire name; every constructor forwards its arguments to
 * TException.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

public class PaymentError extends TException implements Serializable {
    public PaymentError(String message, String error) {
        super(message, error);
    }

    public PaymentError(String message) {
        super(message);
    }

    public PaymentError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * Used by ApiErrorParser so the server's announcement is kept with the payment failure.
     */
    public PaymentError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
