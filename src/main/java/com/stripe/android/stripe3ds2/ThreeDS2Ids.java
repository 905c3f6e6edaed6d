/*
 * Keeps the 3-D Secure 2 view ids as public static final ints, each copied from the R.id entry
 * with the same stripe_3ds2_ name, so the binding code reads them from one class. The class holds
 * no state and offers no instances; it only maps names to ids. A view removed from the layouts
 * leaves its R.id reference here failing to compile.
 */
package com.stripe.android.stripe3ds2;

import ridewithvia.mts.maricopamet.R;

/**
 * The view ids that the 3-D Secure 2 view bindings look up, one per field, taken from the app's
 * resources.
 */
public final class ThreeDS2Ids {
    /**
     * The zone and content container ids.
     */
    public static final int brandZoneId = R.id.stripe_3ds2_brand_zone;
    public static final int challengeZoneId = R.id.stripe_3ds2_challenge_zone;
    public static final int contentId = R.id.stripe_3ds2_content;
    public static final int descriptionTextId = R.id.stripe_3ds2_description_text;
    public static final int detailIconId = R.id.stripe_3ds2_detail_icon;
    /**
     * The detail row and its icon, label and value; the info ids below follow the same four-part
     * pattern.
     */
    public static final int detailLabelId = R.id.stripe_3ds2_detail_label;
    public static final int detailRowId = R.id.stripe_3ds2_detail_row;
    public static final int detailValueId = R.id.stripe_3ds2_detail_value;
    public static final int firstImageId = R.id.stripe_3ds2_first_image;
    public static final int footerTextId = R.id.stripe_3ds2_footer_text;
    public static final int fragmentContainerId = R.id.stripe_3ds2_fragment_container;
    public static final int headerContainerId = R.id.stripe_3ds2_header_container;
    public static final int headerTitleId = R.id.stripe_3ds2_header_title;
    public static final int infoIconId = R.id.stripe_3ds2_info_icon;
    public static final int infoLabelId = R.id.stripe_3ds2_info_label;
    public static final int infoRowId = R.id.stripe_3ds2_info_row;
    public static final int infoValueId = R.id.stripe_3ds2_info_value;
    public static final int informationZoneId = R.id.stripe_3ds2_information_zone;
    public static final int inputTextId = R.id.stripe_3ds2_input_text;
    public static final int progressIndicatorId = R.id.stripe_3ds2_progress_indicator;
    /**
     * The radio group and its two buttons.
     */
    public static final int radioGroupId = R.id.stripe_3ds2_radio_group;
    public static final int radioOneId = R.id.stripe_3ds2_radio_one;
    public static final int radioTwoId = R.id.stripe_3ds2_radio_two;
    public static final int resendButtonId = R.id.stripe_3ds2_resend_button;
    public static final int secondImageId = R.id.stripe_3ds2_second_image;
    public static final int submitButtonId = R.id.stripe_3ds2_submit_button;
    public static final int titleTextId = R.id.stripe_3ds2_title_text;
    public static final int webViewId = R.id.stripe_3ds2_web_view;

    /**
     * Private, so the class is used only for its constants.
     */
    private ThreeDS2Ids() {
    }
}
