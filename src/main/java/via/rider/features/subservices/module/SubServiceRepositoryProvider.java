/*
 * Supplies the sub-service repository for injection. The module builds it from the local cache,
 * the account data source, the reader configuration repository and the mapper, so all four must be
 * resolvable before this method can run.
 */
package via.rider.features.subservices.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.features.subservices.mapper.SubServiceMapper;
import via.rider.features.subservices.repository.SubServiceLocalCache;
import via.rider.features.subservices.repository.SubServiceRepository;

public abstract class SubServiceRepositoryProvider implements Factory<SubServiceRepository> {

    /**
     * Arguments reach the module in the order they arrive, unchecked here; only the value the
     * module returns goes through the null check.
     */
    public static SubServiceRepository provideSubServiceRepository(SubServiceModule module, SubServiceLocalCache localRepository,
                                                                   AccountDataSource accountDataSource,
                                                                   FlexityReaderConfigRepository flexityReaderRepository,
                                                                   SubServiceMapper subServiceMapper) {
        // Wrapped in Preconditions.checkNotNullFromProvides before it reaches the graph.
        return Preconditions.checkNotNullFromProvides(module.provideSubServiceRepository(localRepository, accountDataSource, flexityReaderRepository, subServiceMapper));
    }
}
