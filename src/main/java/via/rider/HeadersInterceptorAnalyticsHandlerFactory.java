/*
 * Returns the HeadersInterceptorAnalyticsHandler that RiderAppModule creates with no inputs, after
 * Dagger's provides null check, which throws a NullPointerException if the module returns null.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.frontend.interceptors.HeadersInterceptorAnalyticsHandler;

public abstract class HeadersInterceptorAnalyticsHandlerFactory implements Factory<HeadersInterceptorAnalyticsHandler> {
  public static HeadersInterceptorAnalyticsHandler provideHeadersInterceptorAnalyticsHandler(
      RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideHeadersInterceptorAnalyticsHandler());
  }
}
