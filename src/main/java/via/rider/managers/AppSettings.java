/*
 * Holds one process-wide settings object backed by the default shared preferences. The build flags
 * return fixed answers, except the kiosk flag, which comes from ConfigManager, and the server URLs
 * come from string resources. Drop-off-first mode is kept under two preference keys:
 * setTempDropoffFirstEnabled writes a temporary key, and getMapActivityClass copies it to the
 * permanent key. Every order getter reads only the permanent key, so a change shows only after the
 * next call to getMapActivityClass.
 */
package via.rider.managers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.MapActivityKt;
import via.rider.features.debug.settings.repository.PreferenceKey;
import via.rider.infra.logging.ViaLogger;

/**
 * This class is responsible of managing Application settings that are specific to the build flavor.
 * Whether this Application should display some additional knobs, toggles, etc.
 */

@Deprecated
public class AppSettings {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(AppSettings.class);

    private static final Boolean unsetFlagA = null;
    private static final Boolean unsetFlagB = null;
    protected Context context;
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AppSettings instance = null;

    private String serverBaseUrl = "";

    protected final SharedPreferences preferences;

    /**
     * The first caller's context is kept, and contexts passed on later calls are ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    protected AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        // The base URL is always the live server string resource; no setter is shown to change it.
        serverBaseUrl = context.getString(R.string.string_live_server_base_url);
    }

     /**
      * The temporary drop-off-first choice is committed before the state machine starts, so the
      * map screen reads the committed value when it opens.
      */
     public Class getMapActivityClass() {
        commitPermanentDropoffFirst();
        ViaRiderApplication.getInstance().initStateMachine();
        return MapActivityKt.class;
    }

    public boolean isLiveServer() {
        return true;
    }

    public boolean isDebugMenuEnabled() {
        return false;
    }

    public boolean isMapDebugEnabled() {
        return false;
    }

    public boolean isTestBuild() {
        return false;
    }

    /**
     * Unlike the fixed flags around it, this follows the kiosk mode setting from ConfigManager.
     */
    public boolean isFeatureOn() {
        return  ConfigManager.KioskModeConfig.isKioskModeEnabled();
    }

    public boolean isAnalyticsDisabled() {
        return false;
    }

    public boolean isStrictModeEnabled() {
        return false;
    }

    public int getMockedBatteryLevel() {
        // The value is stored as a string and defaults to "50"; Integer.parseInt throws
        // NumberFormatException if the stored text is not a whole number.
        String value = preferences.getString(PreferenceKey.pref_mocked_battery_level.toString(), "50");
        return Integer.parseInt(value);
    }

    public String getServerBaseUrl() {
        return serverBaseUrl;
    }

    public String getDefaultServerBaseUrl() {
        return context.getString(R.string.default_server_base_url);
    }

    public boolean isOverrideEnabled() {
        return false;
    }

    /**
     * The "Live" value is written only when the key is absent, so a server choice already saved is
     * kept; commit writes to disk before it returns.
     */
    public void initServerUrlIfMissing() {
        String defaultServer = preferences.getString(PreferenceKey.pref_server_base_url.name(), null);
        if (defaultServer == null) {
            preferences.edit()
                    .putString(PreferenceKey.pref_server_base_url.name(),
                            "Live")
                    .commit();
        }
    }

    /**
     * This writes only the temporary key; isDestinationFirstEnabled does not change until
     * commitPermanentDropoffFirst copies the value over.
     */
    public void setTempDropoffFirstEnabled(boolean tempDropoffFirstEnabled) {
        this.preferences.edit()
                .putBoolean("PREF_KEY_TEMP_DROPOFF_FIRST_ENABLED", tempDropoffFirstEnabled)
                .commit();
    }

    public void commitPermanentDropoffFirst() {
        // An unset temporary key counts as false, so the permanent flag is then cleared as well.
        boolean enabled = this.preferences.getBoolean("PREF_KEY_TEMP_DROPOFF_FIRST_ENABLED", false);
        preferences.edit()
                .putBoolean("PREF_KEY_PERM_DROPOFF_FIRST_ENABLED", enabled)
                .commit();
    }

    /**
     * The permanent drop-off-first flag that commitPermanentDropoffFirst writes; false when unset.
     */
    public boolean isDestinationFirstEnabled() {
        return preferences.getBoolean("PREF_KEY_PERM_DROPOFF_FIRST_ENABLED", false);
    }

    /**
     * With pick-up first, a set origin leads on to destination selection.
     */
    public boolean shouldContinueToDestination() {
        return !isDestinationFirstEnabled();
    }

    /**
     * With drop-off first, the current-location button while the destination is chosen moves to
     * the origin at the current location.
     */
    public boolean shouldMoveToOriginOnCurrentLocation() {
        return isDestinationFirstEnabled();
    }
}
