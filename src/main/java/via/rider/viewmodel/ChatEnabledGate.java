/*
 * Static feature gate; isEnabled always returns true, checking no condition.
 */
package via.rider.viewmodel;

public final class ChatEnabledGate {

    public static boolean isEnabled() {
        return true;
    }
}
