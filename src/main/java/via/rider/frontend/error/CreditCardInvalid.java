/*
 * Typed error for the CreditCardInvalid wire name; its four constructors forward unchanged to
 * TException.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

public class CreditCardInvalid extends TException implements Serializable {
    public CreditCardInvalid(String message, String error) {
        super(message, error);
    }

    public CreditCardInvalid(String message) {
        super(message);
    }

    public CreditCardInvalid(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * ApiErrorParser uses this form, so the announcement from the body is kept.
     */
    public CreditCardInvalid(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
