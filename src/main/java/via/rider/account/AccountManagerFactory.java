/*
 * Supplies the LogoutStatusEmitter from AccountModule.provideLogoutExecutionStatusDataSource, with
 * Dagger's null check rejecting a null result from the module.
 */
package via.rider.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.LogoutStatusEmitter;

public abstract class AccountManagerFactory implements Factory<LogoutStatusEmitter> {
  public static LogoutStatusEmitter provideAccountManager(AccountModule accountModule) {
    return Preconditions.checkNotNullFromProvides(accountModule.provideLogoutExecutionStatusDataSource());
  }
}
