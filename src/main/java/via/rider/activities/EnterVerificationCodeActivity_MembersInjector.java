/*
 * Holds static setters that each store one dependency on an EnterVerificationCodeActivity field.
 * The dependencies are a Leanplum content updater, use cases for loading the logged-in user's data
 * and the account and city after signup, a support email provider and sender, and the rider
 * consent repository. Each setter writes one distinct field and reads nothing, so the order in
 * which they are called does not change the result.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;
import via.rider.repository.RiderConsentStatusRepository;

public abstract class EnterVerificationCodeActivity_MembersInjector implements MembersInjector<EnterVerificationCodeActivity> {

    public static void injectLeanplumTracker(
            EnterVerificationCodeActivity target,
            LeanplumContentUpdater tracker) {
        target.leanplumTracker = tracker;
    }

    public static void injectLoadUserDataUseCase(
            EnterVerificationCodeActivity target,
            LoadLoggedInUserDataUseCase useCase) {
        target.loadLoggedInUserDataUseCase = useCase;
    }

    public static void injectAccountCityUseCase(
            EnterVerificationCodeActivity target,
            GetAccountAndCityAfterSignupUseCase useCase) {
        target.getAccountAndCityAfterSignupUseCase = useCase;
    }

    /**
     * The provider is stored in supportSessionState, a field whose name does not match the setter
     * or the parameter.
     */
    public static void injectSupportHandler(
            EnterVerificationCodeActivity target,
            SupportEmailProvider supportLoader) {
        target.supportSessionState = supportLoader;
    }

    public static void injectSupportInfo(
            EnterVerificationCodeActivity target,
            SupportEmailSender manager) {
        target.supportEmailSender = manager;
    }

    public static void injectConsentRepository(
            EnterVerificationCodeActivity target,
            RiderConsentStatusRepository consentRepository) {
        target.riderConsentStatusRepository = consentRepository;
    }
}
