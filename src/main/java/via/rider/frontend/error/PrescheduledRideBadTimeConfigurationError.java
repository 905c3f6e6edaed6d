/*
 * Typed error whose four constructors forward unchanged to TException; ApiErrorParser picks it for
 * the matching error name and uses the four-argument form.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;

/**
 * The request for a Prescheduled ride has a bad time configuration.
 */
public class PrescheduledRideBadTimeConfigurationError extends TException {

    public PrescheduledRideBadTimeConfigurationError(String message) {
        super(message);
    }

    public PrescheduledRideBadTimeConfigurationError(String message, String error) {
        super(message, error);
    }

    public PrescheduledRideBadTimeConfigurationError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * The only constructor that carries the announcement from the response body.
     */
    public PrescheduledRideBadTimeConfigurationError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
