/*
 * Obtains a consent event verifier from AnalyticsModule for a given ConsentManager, so a null
 * result from the module ends in an exception rather than being returned.
 */
package via.rider.analytics;

import via.rider.analytics.usecase.ConsentEventVerifier;
import via.sdk.consentmanager.ConsentManager;

public abstract class ProvideConsentAnalyticsUseCaseFactory implements dagger.internal.Factory<ConsentEventVerifier> {
    public static ConsentEventVerifier provideConsentAnalyticsUseCase(AnalyticsModule analyticsModule, ConsentManager consentManager) {
        // Passes the module's consent verifier through dagger.internal.Preconditions.checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(analyticsModule.provideVerifyConsentForEventUseCase(consentManager));
    }
}
