/*
 * Dagger factory for AuthRetryCallbackCreator. get reads the AuthenticationDelegate from the
 * provider and builds a new creator each call. newInstance builds one from a given delegate.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.AuthenticationDelegate;
import javax.inject.Provider;

public final class AuthRetryCallbackCreatorFactory implements Factory {
  private final Provider provider;

  public AuthRetryCallbackCreatorFactory(Provider provider) {
    this.provider = provider;
  }

  public static AuthRetryCallbackCreator newInstance(AuthenticationDelegate delegate) {
    return new AuthRetryCallbackCreator(delegate);
  }

  public static AuthRetryCallbackCreatorFactory create(Provider provider) {
    return new AuthRetryCallbackCreatorFactory(provider);
  }

  @Override
  public AuthRetryCallbackCreator get() {
    return newInstance((AuthenticationDelegate) provider.get());
  }
}
