/*
 * Gets the ConsentManager from AnalyticsModule, built from the application and the account data
 * source.
 */
package via.rider.analytics;

import via.rider.ViaRiderApplication;
import via.rider.account.data_manager.AccountDataSource;
import via.sdk.consentmanager.ConsentManager;

public abstract class ProvideConsentManagerFactory implements dagger.internal.Factory<ConsentManager> {
    public static ConsentManager provideConsentManager(AnalyticsModule analyticsModule, ViaRiderApplication viaRiderApplication, AccountDataSource accountDataSource) {
        // Throws a NullPointerException instead of returning null if the module yields no manager.
        return dagger.internal.Preconditions.checkNotNullFromProvides(analyticsModule.provideConsentManager(viaRiderApplication, accountDataSource));
    }
}
