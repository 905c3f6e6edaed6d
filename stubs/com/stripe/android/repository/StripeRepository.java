// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.repository;

import com.stripe.android.core.ApiRequestExecutor;

import kotlin.coroutines.CoroutineContext;

/** The SDK's API calls, made through an executor in a coroutine context. */
public class StripeRepository {
    private final ApiRequestExecutor executor;
    private final CoroutineContext workContext;

    public StripeRepository(ApiRequestExecutor executor, CoroutineContext workContext) {
        this.executor = executor;
        this.workContext = workContext;
    }
}
