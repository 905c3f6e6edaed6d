/*
 * Exposes a single flag whose isEnabled check unconditionally returns true.
 */
package via.rider.account.viewmodel;

@SuppressWarnings("all")
public final class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
