/*
 * Keeps the last chosen travel reason as one string in a named preference store reached through
 * BaseRepository, behind a lazily created single instance. Callers read it with
 * getLastTravelReason, passing null as the default, and write it with save.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import via.rider.infra.repository.BaseRepository;

/**
 * Repository class for saving the last selected travel reason
 */
public class TravelReasonRepository extends BaseRepository {

    private static final String PREF_NAME_TRAVEL_REASON = "PREF_NAME_TRAVEL_REASON";
    private static final String KEY_TRAVEL_REASON_TYPE = "KEY_TRAVEL_REASON_TYPE";
    private static TravelReasonRepository sInstance;

    private TravelReasonRepository(Context context) {
        super(context, PREF_NAME_TRAVEL_REASON);
    }

    /**
     * Only the Context given on the first call is used; later calls return the same instance
     * whatever context they pass.
     */
    public static synchronized TravelReasonRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TravelReasonRepository(context);
        }

        return sInstance;
    }

    @Nullable
    public String getLastTravelReason() {
        return getString(KEY_TRAVEL_REASON_TYPE, null);
    }

    public void save(String travelReason) {
        setString(KEY_TRAVEL_REASON_TYPE, travelReason);
    }
}
