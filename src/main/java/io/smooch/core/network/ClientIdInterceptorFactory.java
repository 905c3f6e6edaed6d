/*
 * Dagger factory for ClientIdInterceptor. get fetches the ClientState from the provider and builds
 * a new interceptor each call. newInstance builds one from a given ClientState.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.service.ClientState;
import javax.inject.Provider;

public final class ClientIdInterceptorFactory implements Factory {
  private final Provider provider;

  public ClientIdInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static ClientIdInterceptor newInstance(ClientState clientState) {
    return new ClientIdInterceptor(clientState);
  }

  public static ClientIdInterceptorFactory create(Provider provider) {
    return new ClientIdInterceptorFactory(provider);
  }

  @Override
  public ClientIdInterceptor get() {
    return newInstance((ClientState) provider.get());
  }
}
