/*
 * Dagger factory for AuthorizationInterceptor. get fetches the SmoochFacade from the provider and
 * builds a new interceptor each call. newInstance builds one directly.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.facade.SmoochFacade;
import javax.inject.Provider;

public final class AuthorizationInterceptorFactory implements Factory {
  private final Provider provider;

  public AuthorizationInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static AuthorizationInterceptor newInstance(SmoochFacade facade) {
    return new AuthorizationInterceptor(facade);
  }

  public static AuthorizationInterceptorFactory create(Provider provider) {
    return new AuthorizationInterceptorFactory(provider);
  }

  @Override
  public AuthorizationInterceptor get() {
    return newInstance((SmoochFacade) provider.get());
  }
}
