/*
 * Typed error whose constructors forward to TException; ApiErrorParser builds it through the
 * four-argument form for the SubscriptionRequiredError wire name.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.infra.entity.announcement.Announcement;

/**
 * Error returned when a subscription is required.
 */
public class SubscriptionRequiredError extends TException implements Serializable {

    public SubscriptionRequiredError(String message) {
        super(message);
    }

    public SubscriptionRequiredError(String message, String error) {
        super(message, error);
    }

    public SubscriptionRequiredError(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    /**
     * Keeps the announcement that the body may carry, which the shorter forms drop.
     */
    public SubscriptionRequiredError(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
