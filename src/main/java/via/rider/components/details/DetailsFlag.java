/*
 * Reports a feature switch that is always on, since isEnabled returns true.
 */
package via.rider.components.details;

public final class DetailsFlag {
    public static boolean isEnabled() {
        return true;
    }
}
