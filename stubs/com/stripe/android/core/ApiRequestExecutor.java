// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.core;

/** Sends the SDK's API requests; no payment server is reached from this machine. */
public interface ApiRequestExecutor {
}
