package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

/**
 * Holds the A/B test variables the experiment service delivered, by variable name, so they can be
 * read before it has loaded again.
 */
public class ABTestingRepository extends BaseRepository {

    private static final String AB_TESTING_PREFS = "via.rider.repository.AB_TESTING_PREFS";

    public ABTestingRepository(Context context) {
        super(context, AB_TESTING_PREFS);
    }

    public boolean isABBooleanEnabled(String name) {
        return isABBooleanEnabled(name, false);
    }

    public boolean isABBooleanEnabled(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    public int getABIntegerVariable(String name, int defaultValue) {
        return getInt(name, defaultValue);
    }

    public void setABBooleanVariable(String name, Boolean value) {
        setBoolean(name, value != null && value);
    }

    public void setABIntegerVariable(String name, Integer value) {
        if (value != null) {
            setInt(name, value);
        }
    }

    public void setABStringVariable(String name, String value) {
        setString(name, value);
    }

    /**
     * The value stored by setABStringVariable, or null when none was stored.
     */
    public String getABStringVariable(String name) {
        return getString(name, null);
    }
}
