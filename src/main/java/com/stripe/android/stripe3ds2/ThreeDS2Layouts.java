/*
 * Holds the 3-D Secure 2 layout resources as public static final ints, one field per layout, each
 * taken from the R.layout entry with the same stripe_3ds2_ name.
 */
package com.stripe.android.stripe3ds2;

import ridewithvia.mts.maricopamet.R;

/** The layouts that the 3-D Secure 2 view bindings inflate, taken from the app's resources. */
public final class ThreeDS2Layouts {
    public static final int challengeFragmentLayoutId = R.layout.stripe_3ds2_challenge_fragment;
    public static final int infoRowLayoutId = R.layout.stripe_3ds2_info_row;
    public static final int logoLayoutId = R.layout.stripe_3ds2_logo;
    public static final int progressIndicatorLayoutId = R.layout.stripe_3ds2_progress_indicator;
    public static final int radioLayoutId = R.layout.stripe_3ds2_radio;
    public static final int singleSelectLayoutId = R.layout.stripe_3ds2_single_select;
    public static final int textInputLayoutId = R.layout.stripe_3ds2_text_input;
    public static final int textLayoutId = R.layout.stripe_3ds2_text;
    public static final int webViewLayoutId = R.layout.stripe_3ds2_web_view;

    /**
     * No instances; only the constants are used.
     */
    private ThreeDS2Layouts() {
    }
}
