/*
 * Exception for API failures that carries the server's message plus optional details: an
 * announcement, a frontend error string and a uuid, each fixed by the constructor chosen. The
 * network time and a finished-retries flag can be set after construction; until then they are 0
 * and false.
 */
package via.rider.infra.frontend.error;

import via.rider.infra.entity.announcement.Announcement;

/**
 * Represents an error provided by the API
 */
public class APIError extends Exception {
    /**
     * Null unless the four-argument constructor supplied it.
     */
    private Announcement announcement;
    private String mFrontendError;
    private long mNetworkTimeMs;
    private String uuid;
    private boolean mFinishedRetries;

    @SuppressWarnings("ConstantConditions")
    public APIError() {

    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public String getFrontendError() {
        return mFrontendError;
    }

    public long getNetworkTimeMs() {
        return mNetworkTimeMs;
    }

    public String getUUID() {
        return uuid;
    }

    public boolean isFinishedRetries() {
        return mFinishedRetries;
    }

    public void setFinishedRetries(boolean finishedRetries) {
        mFinishedRetries = finishedRetries;
    }

    /**
     * Package-private, so only code in this error package can record the time.
     */
    void setNetworkTimeMs(long networkTimeMs) {
        mNetworkTimeMs = networkTimeMs;
    }

    public APIError(String errorMessage) {
        super(errorMessage);
    }

    public APIError(String errorMessage, String frontendError) {
        super(errorMessage);
        mFrontendError = frontendError;
    }

    public APIError(String errorMessage, String frontendError, String uuid) {
        super(errorMessage);
        mFrontendError = frontendError;
        this.uuid = uuid;
    }

    public APIError(String errorMessage, Announcement announcement, String frontendError, String uuid) {
        super(errorMessage);
        this.announcement = announcement;
        mFrontendError = frontendError;
        this.uuid = uuid;
    }

    /**
     * Cause-based constructors leave the announcement, frontend error and uuid null.
     */
    public APIError(Throwable cause) {
        super(cause);
    }

    public APIError(String message, Throwable cause) {
        super(message, cause);
    }



}
