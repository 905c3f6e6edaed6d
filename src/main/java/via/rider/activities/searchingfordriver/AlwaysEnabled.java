/*
 * Offers a single check, isEnabled, that returns true on every call.
 */
package via.rider.activities.searchingfordriver;

public final class AlwaysEnabled {

    public static boolean isEnabled() {
        return true;
    }
}
