/*
 * Creates the SecurityHeadersInterceptor from an AuthenticationBridge via NetworkModule2.
 * OkHttpClientFactory takes this interceptor, so the bridge must be resolvable before the HTTP
 * client can be built. A null result throws.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.authentication.AuthenticationBridge;
import via.rider.frontend.interceptors.SecurityHeadersInterceptor;

public abstract class SecurityHeadersInterceptorFactory implements Factory<SecurityHeadersInterceptor> {
  public static SecurityHeadersInterceptor provideSecurityHeadersInterceptor(NetworkModule2 module,
      AuthenticationBridge authenticationBridge) {
    return Preconditions.checkNotNullFromProvides(module.provideSecurityHeadersInterceptor(authenticationBridge));
  }
}
