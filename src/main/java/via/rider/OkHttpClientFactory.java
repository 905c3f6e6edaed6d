/*
 * Builds the OkHttpClient by handing NetworkModule2 four interceptors: HeadersInterceptor,
 * WhoAmIPostInterceptor, SecurityHeadersInterceptor and NewErrorInterceptor. RetrofitFactory then
 * takes this client.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import via.rider.frontend.interceptors.HeadersInterceptor;
import via.rider.frontend.interceptors.NewErrorInterceptor;
import via.rider.frontend.interceptors.SecurityHeadersInterceptor;
import via.rider.frontend.interceptors.WhoAmIPostInterceptor;

public abstract class OkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Arguments follow the module's parameter order, and any interceptor ordering inside the client
   * is set in the module. A null client throws.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule2 module,
      HeadersInterceptor headersInterceptor, WhoAmIPostInterceptor whoAmIPostInterceptor,
      SecurityHeadersInterceptor securityHeadersInterceptor,
      NewErrorInterceptor errorInterceptor) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(headersInterceptor,whoAmIPostInterceptor,securityHeadersInterceptor,errorInterceptor));
  }
}
