/*
 * Static helpers that assign injected dependencies directly into OnboardingFragment fields. The
 * support email provider goes into supportHelper and the get-started use case into
 * getStartedUseCase.
 */
package via.rider.features.splash.legacy;

import via.rider.features.splash.usecase.OnGetStartedButtonClickedUseCase;
import via.rider.features.support.SupportEmailProvider;

public abstract class FragmentMembersInjector implements dagger.MembersInjector<OnboardingFragment> {
  
  public static void injectSupportService(OnboardingFragment instance, SupportEmailProvider supportService) {
    instance.supportHelper = supportService;
  }
  
  public static void injectGetStartedUseCase(OnboardingFragment instance,
      OnGetStartedButtonClickedUseCase getStartedUseCase) {
    instance.getStartedUseCase = getStartedUseCase;
  }
}
