/*
 * Dagger factory for AppNameInterceptor. get takes an AppInfo from the provider and builds a new
 * interceptor each call. newInstance does the same from a given AppInfo.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.utils.AppInfo;
import javax.inject.Provider;

public final class AppNameInterceptorFactory implements Factory {
  private final Provider provider;

  public AppNameInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static AppNameInterceptor newInstance(AppInfo appInfo) {
    return new AppNameInterceptor(appInfo);
  }

  public static AppNameInterceptorFactory create(Provider provider) {
    return new AppNameInterceptorFactory(provider);
  }

  @Override
  public AppNameInterceptor get() {
    return newInstance((AppInfo) provider.get());
  }
}
