/*
 * Availability check with no inputs that returns true on every call.
 */
package via.rider.model.viewModel;

public final class AlwaysTrueFlags {
    public static boolean isAvailable() {
        return true;
    }
}
