package via.rider;

import dagger.internal.e;
import dagger.internal.i;

import via.rider.frontend.interceptors.NewErrorInterceptor;
import via.rider.managers.AppSettings;
import via.rider.repository.IsInLogoutFlowRepository;

/**
 * Builds NewErrorInterceptor from AppSettings and the logout-flow repository through
 * NetworkModule2, passed through i.d.
 */
public final class NewErrorInterceptorFactory implements e<NewErrorInterceptor> {
  public static NewErrorInterceptor provideNewErrorInterceptor(NetworkModule2 instance,
      AppSettings sessionManager, IsInLogoutFlowRepository isInLogoutFlowRepo) {
    return i.d(instance.provideNewErrorInterceptor(sessionManager, isInLogoutFlowRepo));
  }
}
