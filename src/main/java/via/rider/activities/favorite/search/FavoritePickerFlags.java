package via.rider.activities.favorite.search;

/**
 * Feature flag for the favorite place picker.
 */
public final class FavoritePickerFlags {

    /**
     * Always reports the feature as enabled.
     */
    public static boolean isEnabled() {
        // Fixed at true, so callers never see the picker disabled.
        return true;
    }
}
