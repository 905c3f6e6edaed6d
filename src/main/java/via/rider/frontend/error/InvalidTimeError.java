/*
 * Typed error chosen when the body's error type is the FrontendError name InvalidTime, not the
 * class name; its constructors forward to TException.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;

public class InvalidTimeError extends TException {

    public InvalidTimeError(String message) {
        super(message);
    }


    public InvalidTimeError(String message, String error) {
        super(message, error);
    }


    public InvalidTimeError(String message, String error, String uuid) {
        super(message, error, uuid);
    }


    /**
     * ApiErrorParser uses this form, keeping the announcement.
     */
    public InvalidTimeError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
