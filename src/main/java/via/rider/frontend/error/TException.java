/*
 * Common base of most typed errors here; its four constructors pass their arguments unchanged to
 * APIError, and ApiErrorParser also builds it directly for the TException wire name.
 */
package via.rider.frontend.error;

import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;

public class TException extends APIError {

    public TException(String message, String error) {
        super(message, error);
    }

    public TException(String message) {
        super(message);
    }

    public TException(String message, String error, String uuid) {
        super(message, error, uuid);
    }

    public TException(String message, Announcement announcement, String error, String uuid) {
        super(message, announcement, error, uuid);
    }
}
