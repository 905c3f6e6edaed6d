// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.link.injection;

import com.stripe.android.core.ApiRequestExecutor;
import com.stripe.android.repository.StripeRepository;

import kotlin.coroutines.CoroutineContext;

/** Provides the repository that the link screens use. */
public final class RepositoryModule {
    public static final RepositoryModule INSTANCE = new RepositoryModule();

    private RepositoryModule() {
    }

    public StripeRepository provideStripeRepository(ApiRequestExecutor executor, CoroutineContext workContext) {
        return new StripeRepository(executor, workContext);
    }
}
