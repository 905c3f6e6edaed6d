package via.rider.fragments;

/**
 * An interface used by Dagger Hilt to inject dependencies into {@link NavigationDrawerFragment}
 */
public interface NavigationDrawerInjector {
    /**
     * This is implemented by the generated component and casts fragment members in place.
     */
    void inject(NavigationDrawerFragment fragment);
}
