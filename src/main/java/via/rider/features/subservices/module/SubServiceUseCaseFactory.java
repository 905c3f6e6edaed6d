/*
 * Supplies the sub-service resolver for injection by passing resources, account data, rider
 * configuration, the sub-service repository and developer settings to SubServiceModule.
 */
package via.rider.features.subservices.module;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.debug.settings.repository.DevSettingsRepository;
import via.rider.features.subservices.repository.SubServiceRepository;
import via.rider.features.subservices.usecase.SubServiceResolver;
import via.rider.repository.LocalRiderConfigurationRepository;

public abstract class SubServiceUseCaseFactory implements Factory<SubServiceResolver> {
    /**
     * Each call asks the module again; the class stores nothing between calls, and the inputs
     * reach the module exactly as the graph supplies them.
     */
    public static SubServiceResolver provideUseCase(SubServiceModule module, Resources resources,
                                                    AccountDataSource accountDataSource,
                                                    LocalRiderConfigurationRepository riderConfigurationRepository,
                                                    SubServiceRepository subServiceRepository,
                                                    DevSettingsRepository devSettingsRepository) {
        // The module result is wrapped in Preconditions.checkNotNullFromProvides, so whatever guard that applies covers
        // the resolver before injection.
        return Preconditions.checkNotNullFromProvides(module.provideSubServiceUseCase(resources, accountDataSource, riderConfigurationRepository, subServiceRepository, devSettingsRepository));
    }
}
