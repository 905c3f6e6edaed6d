// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.link.ui.inline;

/** Gives the inline sign-up view model for a mode. */
public interface InlineSignupViewModelSource {
    InlineSignupViewModel get(LinkSignupMode mode);
}
