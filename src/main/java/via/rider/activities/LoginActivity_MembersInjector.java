/*
 * Static setters store a Leanplum content updater, a logged-in user data use case and a rider
 * consent repository on a LoginActivity's fields.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.repository.RiderConsentStatusRepository;

public abstract class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    /**
     * The updater is written to loginSuccessCallback, so that field's declared type must accept a
     * LeanplumContentUpdater.
     */
    public static void injectLeanplumTracker(LoginActivity target, LeanplumContentUpdater tracker) {
        target.loginSuccessCallback = tracker;
    }

    public static void injectLoadUserDataUseCase(
            LoginActivity target,
            LoadLoggedInUserDataUseCase useCase) {
        target.loadLoggedInUserDataUseCase = useCase;
    }

    public static void injectConsentRepository(
            LoginActivity target,
            RiderConsentStatusRepository consentRepository) {
        target.consentStatusRepository = consentRepository;
    }
}
