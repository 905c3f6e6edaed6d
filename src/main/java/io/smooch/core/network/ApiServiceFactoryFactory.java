/*
 * Dagger factory for ApiServiceFactory. It holds a provider for each interceptor set. get asks
 * both providers afresh and builds a new ApiServiceFactory each time. The static newInstance
 * builds the factory directly, and create wraps the providers.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import java.util.Set;
import javax.inject.Provider;

public final class ApiServiceFactoryFactory implements Factory {
  private final Provider interceptorsProvider;

  private final Provider secondaryInterceptorsProvider;

  public ApiServiceFactoryFactory(Provider interceptorsProvider,
      Provider secondaryInterceptorsProvider) {
    this.interceptorsProvider = interceptorsProvider;
    this.secondaryInterceptorsProvider = secondaryInterceptorsProvider;
  }

  public static ApiServiceFactory newInstance(Set interceptors, Set secondaryInterceptors) {
    return new ApiServiceFactory(interceptors, secondaryInterceptors);
  }

  public static ApiServiceFactoryFactory create(Provider interceptorsProvider,
      Provider secondaryInterceptorsProvider) {
    return new ApiServiceFactoryFactory(interceptorsProvider, secondaryInterceptorsProvider);
  }

  @Override
  public ApiServiceFactory get() {
    // Both provider results are cast to raw Set; a provider returning another type throws
    // ClassCastException here.
    return newInstance((Set) interceptorsProvider.get(), (Set) secondaryInterceptorsProvider.get());
  }
}
