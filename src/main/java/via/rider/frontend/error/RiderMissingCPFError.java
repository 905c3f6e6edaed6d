package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

/**
 * Extends APIError directly, so handlers for TException do not catch it; any announcement is kept.
 */
public class RiderMissingCPFError extends APIError {

    public RiderMissingCPFError(String message, String error) {
        super(message, error);
    }

    public RiderMissingCPFError(String message) {
        super(message);
    }

    public RiderMissingCPFError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    public RiderMissingCPFError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }

    /**
     * Constructs a new {@code RiderMissingCPFError} with no detail  message.
     */
    public RiderMissingCPFError() {

    }

    /**
     * Constructs a new {@code RiderMissingCPFError} with the specified
     * detail message and cause.
     *
     * @param message
     *         The detail message
     * @param cause
     *         The cause
     */
    public RiderMissingCPFError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new {@code RiderMissingCPFError} with the specified cause.
     *
     * @param cause
     *         The cause
     */
    public RiderMissingCPFError(Throwable cause) {
        super(cause);
    }
}
