/*
 * Dagger factory that builds a StripeRepository from a network executor and a coroutine context,
 * each drawn from its own provider. get asks both providers at call time and passes the values to
 * the static provideStripeRepository. That method calls RepositoryModule's single instance and
 * rejects a null result. Nothing here caches the repository, so each get call asks the module
 * again.
 */
package com.stripe.android.link.injection;

import com.stripe.android.core.ApiRequestExecutor;
import com.stripe.android.repository.StripeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class StripeRepositoryFactory implements Factory<StripeRepository> {
  private final Provider<ApiRequestExecutor> networkClientProvider;

  private final Provider<CoroutineContext> contextProvider;

  public StripeRepositoryFactory(Provider<ApiRequestExecutor> networkClientProvider,
      Provider<CoroutineContext> contextProvider) {
    this.networkClientProvider = networkClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StripeRepository get() {
    return provideStripeRepository(networkClientProvider.get(), contextProvider.get());
  }

  public static StripeRepositoryFactory create(Provider<ApiRequestExecutor> networkClientProvider,
      Provider<CoroutineContext> contextProvider) {
    return new StripeRepositoryFactory(networkClientProvider, contextProvider);
  }

  public static StripeRepository provideStripeRepository(ApiRequestExecutor networkClient,
      CoroutineContext context) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this method either throws or returns a non-null repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideStripeRepository(networkClient, context));
  }
}
