package via.rider.activities.favorite.search;

/**
 * Hilt entry point for FavoritePickerActivity.
 */
public interface FavoritePickerInjector {
    /**
     * The activity passed in must be the one resolved from the component, since its members
     * receive the injected values.
     */
    void inject(FavoritePickerActivity activity);
}
