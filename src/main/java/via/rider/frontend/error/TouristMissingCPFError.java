package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * Extends APIError directly, so handlers for TException do not catch it; any announcement is kept.
 */
public class TouristMissingCPFError extends APIError {

    public TouristMissingCPFError(String message, String error) {
        super(message, error);
    }

    public TouristMissingCPFError(String message) {
        super(message);
    }

    public TouristMissingCPFError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    public TouristMissingCPFError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }

    /**
     * Constructs a new {@code TouristMissingCPFError} with no detail  message.
     */
    public TouristMissingCPFError() {

    }

    /**
     * Constructs a new {@code TouristMissingCPFError} with the specified
     * detail message and cause.
     *
     * @param message
     *         The detail message
     * @param cause
     *         The cause
     */
    public TouristMissingCPFError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new {@code TouristMissingCPFError} with the specified cause.
     *
     * @param cause
     *         The cause
     */
    public TouristMissingCPFError(Throwable cause) {
        super(cause);
    }
}
