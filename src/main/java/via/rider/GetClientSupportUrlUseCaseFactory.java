/*
 * Static provider for the client support URL use case. It keeps no state, so each call asks the
 * module anew and returns whatever object the module builds from the reader config, account data
 * and credentials. A null from the module is not passed on: Preconditions.checkNotNullFromProvides
 * throws a NullPointerException in its place.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.support.use_case.GetClientSupportUrlUseCase;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.repository.CredentialsRepository;

public abstract class GetClientSupportUrlUseCaseFactory implements Factory<GetClientSupportUrlUseCase> {

    /**
     * Combines the reader config, account data and credentials through the module. The result goes
     * through Preconditions.checkNotNullFromProvides.
     */
    public static GetClientSupportUrlUseCase provideGetClientSupportUrlUseCase(RiderAppModule module, FlexityReaderConfigRepository flexityReaderConfigRepository, AccountDataSource accountDataManager, CredentialsRepository credentialsRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideGetClientSupportUrlUseCase(flexityReaderConfigRepository, accountDataManager, credentialsRepository));
    }
}
