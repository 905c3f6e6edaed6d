/*
 * Injection hook that HiltFragmentBase casts its generated component to before filling an
 * OnboardingFragment.
 */
package via.rider.features.splash.legacy;

public interface FragmentInjector {
    void inject(OnboardingFragment fragment);
}
