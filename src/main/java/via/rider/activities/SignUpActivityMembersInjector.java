/*
 * Static setters that assign SignUpActivity's Leanplum content updater, the data-loading and
 * post-signup use cases, the payment client registry and the consent repository.
 */
package via.rider.activities;

import dagger.MembersInjector;

import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.repository.RiderConsentStatusRepository;

/** Dependency injection class for SignupActivity. */
public abstract class SignUpActivityMembersInjector implements MembersInjector<SignUpActivity> {

    /**
     * Each setter writes the argument straight into the matching SignUpActivity field, with no
     * null check. A null argument leaves that field null.
     */
    public static void injectLeanplumContentUpdater(
        SignUpActivity instance, LeanplumContentUpdater leanplumContentUpdater) {
        instance.leanplumContentUpdater = leanplumContentUpdater;
    }

    /**
     * The use case is stored as given and only used later by the activity.
     */
    public static void injectLoadLoggedInUserDataUseCase(
        SignUpActivity instance,
        LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase) {
        instance.loadLoggedInUserDataUseCase = loadLoggedInUserDataUseCase;
    }

    /**
     * The target field name matches the parameter exactly, as it does for every setter here.
     */
    public static void injectGetAccountAndCityAfterSignupUseCase(
        SignUpActivity instance,
        GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase) {
        instance.getAccountAndCityAfterSignupUseCase = getAccountAndCityAfterSignupUseCase;
    }

    /**
     * SignUpActivity and this class share the package, so these fields must not be private.
     */
    public static void injectPaymentClientRegistry(
        SignUpActivity instance, PaymentClientRegistry paymentClientRegistry) {
        instance.paymentClientRegistry = paymentClientRegistry;
    }

    /**
     * The last setter; the order of these calls does not matter because each writes a different
     * field.
     */
    public static void injectRiderConsentStatusRepository(
        SignUpActivity instance, RiderConsentStatusRepository riderConsentStatusRepository) {
        instance.riderConsentStatusRepository = riderConsentStatusRepository;
    }
}
