package via.rider.analytics;

import via.rider.analytics.usecase.ConsentEventVerifier;
import via.sdk.consentmanager.ConsentManager;

public final class ProvideConsentAnalyticsUseCaseFactory implements dagger.internal.e<ConsentEventVerifier> {
    public static ConsentEventVerifier provideConsentAnalyticsUseCase(AnalyticsModule analyticsModule, ConsentManager consentManager) {
        // Passes the module's consent verifier through dagger.internal.i.d.
        return dagger.internal.i.d(analyticsModule.provideVerifyConsentForEventUseCase(consentManager));
    }
}
