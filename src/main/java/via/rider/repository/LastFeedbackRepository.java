/*
 * Stores three ride ids (last feedback, pending feedback, last ride) through BaseRepository's long
 * helpers, with -1 as the default meaning no ride. Only the pending-feedback getter turns -1 into
 * null; getLastRideId and getRideId return -1 itself.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

public class LastFeedbackRepository extends BaseRepository {
    private static final String LAST_FEEDBACK_PREFS = "via.rider.repository.LAST_FEEDBACK_PREFS";
    private static final String LAST_FEEDBACK_RIDE_ID = "via.rider.repository.LAST_FEEDBACK_RIDE_ID";
    private static final String PENDING_FEEDBACK_RIDE_ID = "via.rider.repository.PENDING_FEEDBACK_RIDE_ID";
    private static final String LAST_RIDE_ID = "via.rider.repository.LAST_RIDE_ID";
    private static final long INVALID_RIDE_ID = -1;

    public LastFeedbackRepository(Context context) {
        super(context, LAST_FEEDBACK_PREFS);
    }

    /**
     * Clears by writing the sentinel instead of removing the key, which getPendingFeedbackRideId
     * then reads back as null.
     */
    public void clearPendingFeedbackRideId() {
        setLong(PENDING_FEEDBACK_RIDE_ID, INVALID_RIDE_ID);
    }

    public Long getLastRideId() {
        return getLong(LAST_RIDE_ID, INVALID_RIDE_ID);
    }

    public Long getPendingFeedbackRideId() {
        long rideId = getLong(PENDING_FEEDBACK_RIDE_ID, INVALID_RIDE_ID);

        // Example: after clearPendingFeedbackRideId() stores -1, this returns null, while a stored
        // 42 comes back as 42.
        return rideId == INVALID_RIDE_ID ? null : rideId;
    }

    public Long getRideId() {
        return getLong(LAST_FEEDBACK_RIDE_ID, INVALID_RIDE_ID);
    }

    public void setLastRideId(Long lastRideId) {
        setLong(LAST_RIDE_ID, lastRideId);
    }

    public void setPendingFeedbackRideId(Long pendingFeedbackRideId) {
        setLong(PENDING_FEEDBACK_RIDE_ID, pendingFeedbackRideId);
    }

    public void setRideId(Long rideId) {
        setLong(LAST_FEEDBACK_RIDE_ID, rideId);
    }
}
