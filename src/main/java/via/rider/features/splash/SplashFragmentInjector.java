package via.rider.features.splash;

/**
 * Members injector entry point for SplashFragment.
 */
public interface SplashFragmentInjector {
    void inject(SplashFragment splashFragment);
}
