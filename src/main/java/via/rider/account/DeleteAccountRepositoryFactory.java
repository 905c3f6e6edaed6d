/*
 * Obtains the DeleteAccountRepository from AccountModule, forwarding the credentials repository,
 * city manager, device info and account data source unchanged and in that order. Dagger's
 * checkNotNullFromProvides turns a null module result into an exception instead of injecting null.
 */
package via.rider.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.city.CityManager;
import via.rider.features.delete_account.repository.DeleteAccountRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class DeleteAccountRepositoryFactory implements Factory<DeleteAccountRepository> {
  public static DeleteAccountRepository provideDeleteAccountRepository(AccountModule accountModule, CredentialsRepository credentialsRepository, CityManager cityManager, DeviceInfo deviceInfo, AccountDataSource accountDataSource) {
    return Preconditions.checkNotNullFromProvides(accountModule.provideDeleteAccountRepository(credentialsRepository, cityManager, deviceInfo, accountDataSource));
  }
}
