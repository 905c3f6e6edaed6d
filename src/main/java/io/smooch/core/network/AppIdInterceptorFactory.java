/*
 * Dagger factory for AppIdInterceptor. get fetches the SmoochFacade from its provider and builds a
 * new interceptor each call. newInstance builds one directly.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.facade.SmoochFacade;
import javax.inject.Provider;

public final class AppIdInterceptorFactory implements Factory {
  private final Provider provider;

  public AppIdInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static AppIdInterceptor newInstance(SmoochFacade facade) {
    return new AppIdInterceptor(facade);
  }

  public static AppIdInterceptorFactory create(Provider provider) {
    return new AppIdInterceptorFactory(provider);
  }

  @Override
  public AppIdInterceptor get() {
    return newInstance((SmoochFacade) provider.get());
  }
}
