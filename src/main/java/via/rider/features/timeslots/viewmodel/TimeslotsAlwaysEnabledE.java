/*
 * Constant flag: isEnabled always returns true, with no state or input.
 */
package via.rider.features.timeslots.viewmodel;

public final class TimeslotsAlwaysEnabledE {
    public static boolean isEnabled() {
        return true;
    }
}
