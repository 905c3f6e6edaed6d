/*
 * Static setters, one per dependency, each write straight into a field of
 * AddPaymentMethodOnSignupActivity, so those fields must stay non-private and visible to this
 * package. Each setter only assigns, with no null check and no required order between the setters.
 */
package via.rider.features.signup;

import dagger.MembersInjector;

import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.repository.RiderConsentStatusRepository;
import via.rider.util.ViaLocationProvider2;

public abstract class AddPaymentMethodOnSignupActivityMembersInjector implements MembersInjector<AddPaymentMethodOnSignupActivity> {
  public static void injectLeanplumTracker(AddPaymentMethodOnSignupActivity instance,
      LeanplumContentUpdater leanplumTracker) {
    // A second call overwrites the field, so the last value assigned is the one the activity
    // keeps.
    instance.leanplumTracker = leanplumTracker;
  }

  public static void injectLoadUserDataUseCase(AddPaymentMethodOnSignupActivity instance,
      LoadLoggedInUserDataUseCase loadUserDataUseCase) {
    instance.loadUserDataUseCase = loadUserDataUseCase;
  }

  public static void injectAccountAndCityUseCase(AddPaymentMethodOnSignupActivity instance,
      GetAccountAndCityAfterSignupUseCase accountAndCityUseCase) {
    instance.accountAndCityUseCase = accountAndCityUseCase;
  }

  public static void injectPaymentClientRegistry(AddPaymentMethodOnSignupActivity instance,
      PaymentClientRegistry paymentClientRegistry) {
    instance.paymentClientRegistry = paymentClientRegistry;
  }

  public static void injectConsentStatusRepository(AddPaymentMethodOnSignupActivity instance,
      RiderConsentStatusRepository consentStatusRepository) {
    instance.consentStatusRepository = consentStatusRepository;
  }

  public static void injectViaLocationProvider(AddPaymentMethodOnSignupActivity instance,
      ViaLocationProvider2 viaLocationProvider2) {
    // The setter is named injectViaLocationProvider, but it writes the field viaLocationProvider2,
    // which has the ViaLocationProvider2 type.
    instance.viaLocationProvider2 = viaLocationProvider2;
  }
}
