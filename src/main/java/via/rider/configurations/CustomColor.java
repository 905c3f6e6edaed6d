package via.rider.configurations;

import androidx.annotation.ColorRes;

import ridewithvia.mts.maricopamet.R;

/**
 * A list enum of custom color.
 * For every enum, a resource color is used as default.
 *
 * @see #getDefaultResColor()
 */
public enum CustomColor {
    PRIMARY_PICKUP(R.color.primaryPickupColor),
    PRIMARY_PICKUP_PRESSED(R.color.primary_btn_pressed_color),
    PRIMARY_DROPOFF(R.color.primaryDropoffColor),
    PRIMARY_DROPOFF_PRESSED(R.color.dropoff_button_pressed),
    PRIMARY_DISABLED(R.color.map_button_disabled),

    /**
     * Book-ride colors reuse the pickup defaults, so changing those resources changes both.
     */
    BOOK_RIDE_BUTTON(R.color.primaryPickupColor),
    BOOK_RIDE_PRESSED(R.color.primary_btn_pressed_color),

    ;

    private int mResColor;

    CustomColor(@ColorRes int resId) {
        this.mResColor = resId;
    }

    public int getDefaultResColor() {
        return mResColor;
    }
}
