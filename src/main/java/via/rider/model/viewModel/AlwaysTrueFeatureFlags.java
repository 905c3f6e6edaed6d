/*
 * Feature check with no condition: isAvailable returns true on every call.
 */
package via.rider.model.viewModel;

public final class AlwaysTrueFeatureFlags {
    public static boolean isAvailable() { 
        return true; 
    } 
}
