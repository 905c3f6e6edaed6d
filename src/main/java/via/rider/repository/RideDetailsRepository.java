/*
 * Persists the latest RideDetails object and the last known ride id in one preferences store. A
 * missing id is reported as null by way of a sentinel value.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.frontend.entity.ride.RideDetails;
import via.rider.infra.repository.BaseRepository;

public class RideDetailsRepository extends BaseRepository {

    private static final String RIDE_DETAILS_PREFS = "via.rider.repository.RIDE_DETAILS_PREFS";
    private static final String RIDE_DETAILS = "via.rider.repository.RIDE_DETAILS";
    private static final String LAST_KNOWN_RIDE_ID = "via.rider.repository.LAST_KNOWN_RIDE_ID";

    public RideDetailsRepository(Context appContext) {
        super(appContext, RIDE_DETAILS_PREFS);
    }

    public Long getLastKnownRideId() {
        // Long.MIN_VALUE acts as the "never stored" marker and is turned into null, so a stored id
        // equal to Long.MIN_VALUE also reads back as null.
        long lastKnownRideId = getLong(LAST_KNOWN_RIDE_ID, Long.MIN_VALUE);
        if (Long.MIN_VALUE == lastKnownRideId) {
            return null;
        }
        return lastKnownRideId;
    }

    public RideDetails getRideDetails() {
        return getObject(RIDE_DETAILS, RideDetails.class);
    }

    /**
     * Each save replaces the previously stored details.
     */
    public void save(RideDetails rideDetails) {
        saveObject(RIDE_DETAILS, rideDetails);
    }

    public void setLastKnownRideId(long rideId) {
        setLong(LAST_KNOWN_RIDE_ID, rideId);
    }
}
