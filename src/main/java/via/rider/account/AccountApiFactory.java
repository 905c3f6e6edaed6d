package via.rider.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import via.rider.account.network.AccountApi;

/**
 * Dagger factory that supplies the account network API from the account module's provider method.
 */
public abstract class AccountApiFactory implements Factory<AccountApi> {
  public static AccountApi provideAccountApi(AccountModule accountModule, Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result; the provider is expected to return a non-null
    // value.
    return Preconditions.checkNotNullFromProvides(accountModule.provideAccountApi(retrofit));
  }
}
