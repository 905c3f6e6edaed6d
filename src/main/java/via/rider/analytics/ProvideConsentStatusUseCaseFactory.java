/*
 * Despite the method name, returns an AppsFlyerInitializer built by the module's
 * provideInitAppsFlyerUseCase from the rider consent status repository.
 */
package via.rider.analytics;

import via.rider.analytics.usecase.AppsFlyerInitializer;
import via.rider.repository.RiderConsentStatusRepository;

public abstract class ProvideConsentStatusUseCaseFactory implements dagger.internal.Factory<AppsFlyerInitializer> {
    public static AppsFlyerInitializer provideConsentStatusUseCase(AnalyticsModule analyticsModule, RiderConsentStatusRepository riderConsentStatusRepository) {
        // A null result from the module throws rather than propagating.
        return dagger.internal.Preconditions.checkNotNullFromProvides(analyticsModule.provideInitAppsFlyerUseCase(riderConsentStatusRepository));
    }
}
