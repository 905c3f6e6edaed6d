package via.rider.activities;

/**
 * Members injector entry point for RideCreditActivity.
 */
public interface RideCreditActivityInjector {
    void injectRideCreditActivity(RideCreditActivity rideCreditActivity);
}
