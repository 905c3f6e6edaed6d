package via.rider.features.splash;

/**
 * Members injector entry point for SplashActivity.
 */
public interface SplashActivityInjector {
    void inject(SplashActivity splashActivity);
}
