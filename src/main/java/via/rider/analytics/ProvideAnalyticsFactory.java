package via.rider.analytics;

import via.rider.analytics.usecase.ConsentEventVerifier;
import via.rider.repository.LocalRiderConfigurationRepository;

public final class ProvideAnalyticsFactory implements dagger.internal.e<ConsentFilteredAnalyticsTracker> {
    public static ConsentFilteredAnalyticsTracker provideAnalytics(AnalyticsModule analyticsModule, ConsentEventVerifier consentEventVerifier, LocalRiderConfigurationRepository localRiderConfigurationRepository) {
        // Wraps the module result in dagger.internal.i.d before it is returned.
        return dagger.internal.i.d(analyticsModule.provideAnalyticsTracker(consentEventVerifier, localRiderConfigurationRepository));
    }
}
