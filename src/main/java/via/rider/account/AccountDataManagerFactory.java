/*
 * Builds the AccountDataSource by handing the context, city manager and device info to
 * AccountModule.provideAccountRepository; Dagger's checkNotNullFromProvides throws if the module
 * returns null.
 */
package via.rider.account;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.city.CityManager;
import via.rider.util.DeviceInfo;

public abstract class AccountDataManagerFactory implements Factory<AccountDataSource> {
  public static AccountDataSource provideAccountDataManager(AccountModule accountModule, Context context, CityManager cityManager, DeviceInfo deviceInfo) {
    return Preconditions.checkNotNullFromProvides(accountModule.provideAccountRepository(context, cityManager, deviceInfo));
  }
}
