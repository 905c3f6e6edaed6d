package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.activities.support.use_case.GetClientSupportUrlUseCase;
import via.rider.features.flexity_reader.FlexityReaderConfigRepository;
import via.rider.repository.CredentialsRepository;

/**
 * Binding factory for the support URL use case.
 */
public final class GetClientSupportUrlUseCaseFactory implements e<GetClientSupportUrlUseCase> {

    /**
     * Combines the reader config, account data and credentials through the module. The result goes
     * through i.d.
     */
    public static GetClientSupportUrlUseCase provideGetClientSupportUrlUseCase(RiderAppModule module, FlexityReaderConfigRepository flexityReaderConfigRepository, AccountDataSource accountDataManager, CredentialsRepository credentialsRepository) {
        return i.d(module.provideGetClientSupportUrlUseCase(flexityReaderConfigRepository, accountDataManager, credentialsRepository));
    }
}
