// Stand-in for the Stripe 3-D Secure 2 SDK views (com.stripe.android.stripe3ds2, not served by the registry): the view types the bindings look up.
package com.stripe.android.stripe3ds2.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The challenge screen's heading. */
public class ThreeDS2HeaderTextView extends AppCompatTextView {
    public ThreeDS2HeaderTextView(Context context) {
        super(context);
    }

    public ThreeDS2HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
