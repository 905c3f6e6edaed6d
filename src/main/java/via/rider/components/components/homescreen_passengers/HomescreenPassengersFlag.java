/*
 * Reports a feature switch that is always on, since isEnabled returns true.
 */
package via.rider.components.components.homescreen_passengers;

public final class HomescreenPassengersFlag {
    public static boolean isEnabled() {
        return true;
    }
}
