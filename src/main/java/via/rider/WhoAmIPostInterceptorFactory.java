/*
 * Builds the WhoAmIPostInterceptor from an ObjectMapper, CredentialsRepository, AccountDataSource,
 * DeviceInfo and CityManager via NetworkModule2. OkHttpClientFactory takes the result.
 */
package via.rider;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.features.city.CityManager;
import via.rider.frontend.interceptors.WhoAmIPostInterceptor;
import via.rider.repository.CredentialsRepository;
import via.rider.util.DeviceInfo;

public abstract class WhoAmIPostInterceptorFactory implements Factory<WhoAmIPostInterceptor> {
  /**
   * The AccountDataSource parameter, named accountRepository, is passed as is. All five arguments
   * keep the module's order, and a null interceptor throws.
   */
  public static WhoAmIPostInterceptor provideWhoAmIPostInterceptor(NetworkModule2 module,
      ObjectMapper objectMapper, CredentialsRepository credentialsRepository,
      AccountDataSource accountRepository, DeviceInfo deviceInfo, CityManager cityManager) {
    return Preconditions.checkNotNullFromProvides(module.provideWhoAmIPostInterceptor( objectMapper,credentialsRepository,accountRepository,deviceInfo,cityManager));
  }
}
