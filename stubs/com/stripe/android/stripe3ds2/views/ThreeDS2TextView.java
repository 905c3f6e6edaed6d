// Stand-in for the Stripe 3-D Secure 2 SDK views (com.stripe.android.stripe3ds2, not served by the registry): the view types the bindings look up.
package com.stripe.android.stripe3ds2.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text of the challenge screen. */
public class ThreeDS2TextView extends AppCompatTextView {
    public ThreeDS2TextView(Context context) {
        super(context);
    }

    public ThreeDS2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
