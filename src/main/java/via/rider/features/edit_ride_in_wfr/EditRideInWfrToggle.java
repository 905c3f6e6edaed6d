/*
 * Toggle whose isEnabled method always returns true, taking no inputs.
 */
package via.rider.features.edit_ride_in_wfr;

public final class EditRideInWfrToggle {

    public static boolean isEnabled() {
        return true;
    }
}
