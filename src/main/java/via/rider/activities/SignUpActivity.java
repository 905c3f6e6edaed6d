package via.rider.activities;

import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.features.payments.providers.PaymentClientRegistry;
import via.rider.features.signup.usecase.GetAccountAndCityAfterSignupUseCase;
import via.rider.features.splash.usecase.LoadLoggedInUserDataUseCase;
import via.rider.repository.RiderConsentStatusRepository;

/**
 * The sign-up screen. Callers hand it the entry point under {@link #EXTRA_ENTRY_POINT}.
 */
public class SignUpActivity extends SignUpActivityBase {

    public static final String EXTRA_ENTRY_POINT = "via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT";

    LeanplumContentUpdater leanplumContentUpdater;
    LoadLoggedInUserDataUseCase loadLoggedInUserDataUseCase;
    GetAccountAndCityAfterSignupUseCase getAccountAndCityAfterSignupUseCase;
    PaymentClientRegistry paymentClientRegistry;
    RiderConsentStatusRepository riderConsentStatusRepository;

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }
}
