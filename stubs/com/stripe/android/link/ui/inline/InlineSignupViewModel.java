// Stand-in for the Stripe Android SDK (com.stripe.android, not served by the registry): only what the sources call.
package com.stripe.android.link.ui.inline;

import androidx.lifecycle.ViewModel;

/** State of the inline sign-up form for one mode. */
public class InlineSignupViewModel extends ViewModel {
    private final LinkSignupMode signupMode;

    public InlineSignupViewModel(LinkSignupMode signupMode) {
        this.signupMode = signupMode;
    }

    public LinkSignupMode getSignupMode() {
        return signupMode;
    }
}
