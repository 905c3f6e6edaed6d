/*
 * Supplies the consent-filtered analytics tracker by asking AnalyticsModule to build it from a
 * consent event verifier and the local rider configuration repository. The class is abstract and
 * only its static method does work.
 */
package via.rider.analytics;

import via.rider.analytics.usecase.ConsentEventVerifier;
import via.rider.repository.LocalRiderConfigurationRepository;

public abstract class ProvideAnalyticsFactory implements dagger.internal.Factory<ConsentFilteredAnalyticsTracker> {
    public static ConsentFilteredAnalyticsTracker provideAnalytics(AnalyticsModule analyticsModule, ConsentEventVerifier consentEventVerifier, LocalRiderConfigurationRepository localRiderConfigurationRepository) {
        // Wraps the module result in dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(analyticsModule.provideAnalyticsTracker(consentEventVerifier, localRiderConfigurationRepository));
    }
}
