package via.rider.features.splash;

/**
 * Members injector entry point for GetStartedFragment.
 */
public interface GetStartedFragmentInjector {
    void inject(GetStartedFragment fragment);
}
