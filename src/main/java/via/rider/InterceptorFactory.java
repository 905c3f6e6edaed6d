package via.rider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.authentication.AuthenticationBridge;
import via.rider.features.city.CityManager;
import via.rider.features.tenant.TenantIdSource;
import via.rider.frontend.interceptors.HeadersInterceptor;
import via.rider.frontend.interceptors.HeadersInterceptorAnalyticsHandler;
import via.rider.frontend.network.manager.UserAgentManager;
import via.rider.repository.CredentialsRepository;

/**
 * Builds HeadersInterceptor through NetworkModule2 from context, city manager, tenant id source,
 * credentials, user agent manager, analytics handler and authentication bridge. The seven
 * arguments go in the declared order, then through Preconditions.checkNotNullFromProvides.
 */
public abstract class InterceptorFactory implements Factory<HeadersInterceptor> {
  public static HeadersInterceptor provideInterceptor(NetworkModule2 instance, Context context,
      CityManager cityManager, TenantIdSource tenantIdSource,
      CredentialsRepository credentialsRepository, UserAgentManager userAgentManager,
      HeadersInterceptorAnalyticsHandler headerInterceptorAnalyticsHandler,
      AuthenticationBridge authenticationBridge) {
    return Preconditions.checkNotNullFromProvides(instance.provideHeadersInterceptor(context, cityManager, tenantIdSource, credentialsRepository, userAgentManager, headerInterceptorAnalyticsHandler, authenticationBridge));
  }
}
