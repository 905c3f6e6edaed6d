/*
 * Dagger factory for BasicAuthInterceptor. get reads the SmoochFacade from the provider and builds
 * a new interceptor on each call. newInstance builds one from a given facade.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.facade.SmoochFacade;
import javax.inject.Provider;

public final class BasicAuthInterceptorFactory implements Factory {
  private final Provider provider;

  public BasicAuthInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static BasicAuthInterceptor newInstance(SmoochFacade facade) {
    return new BasicAuthInterceptor(facade);
  }

  public static BasicAuthInterceptorFactory create(Provider provider) {
    return new BasicAuthInterceptorFactory(provider);
  }

  @Override
  public BasicAuthInterceptor get() {
    return newInstance((SmoochFacade) provider.get());
  }
}
