/*
 * Caches passenger type responses per ride, each under the ride id as its key, and separately
 * keeps one global passenger count. Both live in the same preferences file; the count defaults to
 * 0.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.frontend.response.GetPassengersTypesResponse;
import via.rider.infra.repository.BaseRepository;

public class PlusOneTypeRepository extends BaseRepository {

    // region Constants
    private static final String PLUS_ONE_REPO_PREFS = "via.rider.repository.PlusOneTypeRepository.PLUS_ONE_REPO_PREFS";
    private static final String PASSENGER_COUNT = "via.rider.repository.PlusOneTypeRepository.PASSENGER_COUNT";
    // endregion

    public PlusOneTypeRepository(@NonNull Context context) {
        super(context, PLUS_ONE_REPO_PREFS);
    }

    public void clearPlusOneTypes(@NonNull Long rideId) {
        // Clears by saving null over the ride's entry instead of removing its key.
        savePlusOneTypes(rideId, null);
    }

    public int getPassengerCount() {
        return getInt(PASSENGER_COUNT, 0);
    }

    @Nullable
    public GetPassengersTypesResponse getPlusOneTypes(@NonNull Long rideId) {
        // The key is the ride id in decimal, so ride 42 is stored under "42"; returns null when
        // nothing was saved for that ride.
        return getObject(String.valueOf(rideId), GetPassengersTypesResponse.class);
    }

    public void savePlusOneTypes(@NonNull Long rideId, @NonNull GetPassengersTypesResponse passengersTypesResponse) {
        saveObject(String.valueOf(rideId), passengersTypesResponse);
    }

    public void setPassengerCount(int passengerCount) {
        setInt(PASSENGER_COUNT, passengerCount);
    }
}
