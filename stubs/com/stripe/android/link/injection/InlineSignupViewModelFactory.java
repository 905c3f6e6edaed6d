// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.link.injection;

import com.stripe.android.link.ui.inline.InlineSignupViewModel;
import com.stripe.android.link.ui.inline.LinkSignupMode;

/** Creates the inline sign-up view model for a mode. */
public interface InlineSignupViewModelFactory {
    InlineSignupViewModel create(LinkSignupMode mode);
}
