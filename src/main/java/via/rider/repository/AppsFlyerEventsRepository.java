package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

/**
 * Preferences space for the rider's attribution events; dropped on logout.
 */
public class AppsFlyerEventsRepository extends BaseRepository {

    private static final String APPS_FLYER_EVENTS_PREFS = "via.rider.repository.APPS_FLYER_EVENTS_PREFS";

    public AppsFlyerEventsRepository(Context context) {
        super(context, APPS_FLYER_EVENTS_PREFS);
    }
}
