/*
 * Dagger factory for PushEnabledInterceptor. get fetches the ClientState from the provider and
 * builds a new interceptor on each call. newInstance builds one from a given ClientState.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.service.ClientState;
import javax.inject.Provider;

public final class PushEnabledInterceptorFactory implements Factory {
  private final Provider provider;

  public PushEnabledInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static PushEnabledInterceptor newInstance(ClientState clientState) {
    return new PushEnabledInterceptor(clientState);
  }

  public static PushEnabledInterceptorFactory create(Provider provider) {
    return new PushEnabledInterceptorFactory(provider);
  }

  @Override
  public PushEnabledInterceptor get() {
    return newInstance((ClientState) provider.get());
  }
}
