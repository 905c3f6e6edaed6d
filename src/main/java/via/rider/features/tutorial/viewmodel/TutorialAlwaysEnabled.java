/*
 * Constant flag: isEnabled always returns true, with no state or input.
 */
package via.rider.features.tutorial.viewmodel;

public final class TutorialAlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
