// Stand-in for the Stripe 3-D Secure 2 SDK views (com.stripe.android.stripe3ds2, not served by the registry): the view types the bindings look up.
package com.stripe.android.stripe3ds2.views;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** Holds the issuer's and the card brand's logos. */
public class BrandZoneView extends LinearLayout {
    public BrandZoneView(Context context) {
        super(context);
    }

    public BrandZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
