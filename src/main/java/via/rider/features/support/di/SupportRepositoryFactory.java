package via.rider.features.support.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.support.SupportEmailProvider;
import via.rider.repository.LocalRiderConfigurationRepository;

/**
 * A factory implementation for {@link SupportEmailProvider}
 */
public abstract class SupportRepositoryFactory implements Factory<SupportEmailProvider> {
    /**
     * Create a {@link SupportEmailProvider}
     *
     * @param module                    {@link SupportUseCaseModule}
     * @param localRiderConfigurationRepository      {@link LocalRiderConfigurationRepository}
     * @return                          {@link SupportEmailProvider}
     */
    public static SupportEmailProvider provideSupportRepository(
            SupportUseCaseModule module,
            LocalRiderConfigurationRepository localRiderConfigurationRepository) {
        // The module builds the provider from the local rider configuration repository; this
        // factory only forwards that one argument and passes the result through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(module.provideGetSupportEmailUseCase(localRiderConfigurationRepository));
    }
}
