// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.link.ui.inline;

/** Where the inline sign-up form sits relative to the card form. */
public enum LinkSignupMode {
    InsteadOfSaveForFutureUse,
    AlongsideSaveForFutureUse
}
