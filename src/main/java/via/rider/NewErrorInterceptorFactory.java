/*
 * Static helper that builds NewErrorInterceptor through NetworkModule2 and null-checks it.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.frontend.interceptors.NewErrorInterceptor;
import via.rider.managers.AppSettings;
import via.rider.repository.IsInLogoutFlowRepository;

/**
 * Builds NewErrorInterceptor from AppSettings and the logout-flow repository through
 * NetworkModule2, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class NewErrorInterceptorFactory implements Factory<NewErrorInterceptor> {
  /**
   * The AppSettings parameter is named sessionManager. Both arguments are forwarded in declared
   * order, and their distinct types keep the compiler from accepting a swap.
   */
  public static NewErrorInterceptor provideNewErrorInterceptor(NetworkModule2 instance,
      AppSettings sessionManager, IsInLogoutFlowRepository isInLogoutFlowRepo) {
    // A null interceptor from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideNewErrorInterceptor(sessionManager, isInLogoutFlowRepo));
  }
}
