// Stand-in for the Stripe 3-D Secure 2 SDK views (com.stripe.android.stripe3ds2, not served by the registry): the view types the bindings look up.
package com.stripe.android.stripe3ds2.views;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** Holds the expandable information rows. */
public class InformationZoneView extends LinearLayout {
    public InformationZoneView(Context context) {
        super(context);
    }

    public InformationZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
