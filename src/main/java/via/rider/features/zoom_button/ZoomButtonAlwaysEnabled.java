/*
 * Constant flag: isEnabled always returns true, with no state or input.
 */
package via.rider.features.zoom_button;

public final class ZoomButtonAlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
