/*
 * Dagger factory for UserAgentInterceptor. It holds one provider for AppInfo and one for
 * DeviceInfo. get reads both providers afresh and builds a new interceptor each call. newInstance
 * builds one from given values, and create wraps the two providers.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.utils.AppInfo;
import io.smooch.core.utils.DeviceInfo;
import javax.inject.Provider;

public final class UserAgentInterceptorFactory implements Factory {
  private final Provider appInfoProvider;

  private final Provider deviceInfoProvider;

  public UserAgentInterceptorFactory(Provider appInfoProvider,
      Provider deviceInfoProvider) {
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static UserAgentInterceptor newInstance(AppInfo appInfo, DeviceInfo deviceInfo) {
    return new UserAgentInterceptor(appInfo, deviceInfo);
  }

  public static UserAgentInterceptorFactory create(Provider appInfoProvider,
      Provider deviceInfoProvider) {
    return new UserAgentInterceptorFactory(appInfoProvider, deviceInfoProvider);
  }

  @Override
  public UserAgentInterceptor get() {
    // Each provider result is cast to its expected type; a provider returning another type throws
    // ClassCastException here.
    return newInstance((AppInfo) appInfoProvider.get(), (DeviceInfo) deviceInfoProvider.get());
  }
}
