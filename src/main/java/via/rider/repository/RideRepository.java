/*
 * Stores a single ride id in preferences and exposes it as an Optional, treating 0 as no id.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;
import via.rider.infra.utils.Optional;

/**
 * Keeps the id of a ride.
 */
public class RideRepository extends BaseRepository {

    private static final String RIDE_PREFS = "via.rider.repository.RIDE_PREFS";
    private static final String RIDE_ID = "via.rider.repository.RIDE_ID";

	public RideRepository(Context context) {

		super(context, RIDE_PREFS);

	}

    public Optional<Long> getRideId() {
        return getIdByKey(RIDE_ID);
    }

    private Optional<Long> getIdByKey(String key) {

        Optional<Long> optional = Optional.empty();
        // A stored 0, or the 0 default when the key is absent, both yield an empty Optional.
        long id = getLong(key, 0);
        if (id != 0){
            optional =  Optional.of(id);
        }
        return optional;
    }

    public void save(Long rideId) {
        setLong(RIDE_ID, rideId);
    }

    /**
     * rideId is unboxed for the comparison, so it must be non-null; drop() runs only when it
     * equals the stored id.
     */
    public void dropIfExist(Long rideId){
        long id = getLong(RIDE_ID, 0);
        if (id == rideId){
            drop();
        }
    }

}
