/*
 * Debug settings toggle whose isEnabled check is fixed to return true.
 */
package via.rider.features.debug.settings;

public final class DebugSettingsToggle {

    public static boolean isEnabled() {
        return true;
    }
}
