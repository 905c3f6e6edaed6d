// Stand-in for the Stripe 3-D Secure 2 SDK views (com.stripe.android.stripe3ds2, not served by the registry): the view types the bindings look up.
package com.stripe.android.stripe3ds2.views;

import android.content.Context;
import android.util.AttributeSet;

import android.webkit.WebView;

/** Shows an HTML challenge. */
public class ThreeDS2WebView extends WebView {
    public ThreeDS2WebView(Context context) {
        super(context);
    }

    public ThreeDS2WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
