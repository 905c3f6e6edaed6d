/*
 * Constant flag: isEnabled always returns true, with no state or input.
 */
package via.rider.features.trip_details.viewmodel;

public final class TripDetailsAlwaysEnabled {

    public static boolean isEnabled() {
        return true;
    }
}
