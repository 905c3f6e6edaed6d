/*
 * Typed error for the EmailVerificationError wire name; every constructor forwards its arguments
 * unchanged to TException.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

public class EmailVerificationError extends TException implements Serializable {
    public EmailVerificationError(String message, String error) {
        super(message, error);
    }

    public EmailVerificationError(String message) {
        super(message);
    }

    public EmailVerificationError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * ApiErrorParser uses this form, so any announcement in the body stays attached.
     */
    public EmailVerificationError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
