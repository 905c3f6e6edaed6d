/*
 * Typed APIError whose four constructors only forward to TException; ApiErrorParser uses the
 * four-argument form, so the server's announcement travels with it.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * Error when changing WAV status fails.
 */
public class CannotEditWavStatusError extends TException implements Serializable {

    public CannotEditWavStatusError(String message) {
        super(message);
    }

    public CannotEditWavStatusError(String message, String error) {
        super(message, error);
    }

    public CannotEditWavStatusError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * The only form that keeps an announcement.
     */
    public CannotEditWavStatusError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
