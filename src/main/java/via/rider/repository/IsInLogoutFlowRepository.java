/*
 * Keeps two boolean logout flags in one named store through BaseRepository's boolean helpers,
 * behind a single lazily created instance. Both flags are read with false as the default.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;

/**
 * This class is used to keep the state of a logout flow.
 */
@Deprecated
public class IsInLogoutFlowRepository extends BaseRepository {
    private static final String MAIN_ACTIONS_PREFS = "via.rider.repository.MAIN_ACTIONS_PREFS";
    private static final String IS_IN_LOG_OUT_FLOW = "via.rider.repository.IS_IN_LOG_OUT_FLOW";
    private static final String IS_LOG_OUT = "via.rider.repository.IS_LOG_OUT";
    private static IsInLogoutFlowRepository sInstance;

    /**
     * Synchronized so concurrent first calls create only one instance. Later calls return that
     * instance and ignore their context argument.
     */
    public static synchronized IsInLogoutFlowRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IsInLogoutFlowRepository(context);
        }

        return sInstance;
    }

    private IsInLogoutFlowRepository(Context context) {
        super(context, MAIN_ACTIONS_PREFS);
    }

    public boolean isInLogoutFlow() {
        return getBoolean(IS_IN_LOG_OUT_FLOW, false);
    }

    public boolean isLogout() {
        return getBoolean(IS_LOG_OUT, false);
    }

    public void setInLogOutFlow(boolean isInLogOutFlow) {
        setBoolean(IS_IN_LOG_OUT_FLOW, isInLogOutFlow);
    }

    /**
     * Writes the logout flag, then copies the same value into the in-flow flag. So setLogout(true)
     * leaves isInLogoutFlow() true, and setLogout(false) clears both.
     */
    public void setLogout(boolean isLogout) {
        setBoolean(IS_LOG_OUT, isLogout);
        setInLogOutFlow(isLogout);
    }

}
