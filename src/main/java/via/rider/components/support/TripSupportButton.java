/*
 * Help-center button whose text, visibility and icon state come from a TripSupport config. It also
 * has a numeric badge that the caller controls separately. setButtonConfig stores the config and
 * falls back to a resource string when the help text is empty. It hides the button unless the help
 * center is enabled and sets the icon to an online or offline drawable state.
 * getIconStateForMParticle reports that same online state as a string, read from the stored
 * config.
 */
package via.rider.components.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.support.TripSupport;

/**
 * Provides button which gives the user access to help center.
 */
public class TripSupportButton extends RelativeLayout {

    private CustomTextView buttonText;
    private ImageView iconView;
    private CustomTextView notificationDot;
    private boolean helpCenterVisible = true;

    private TripSupport tripSupport;

    public TripSupportButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripSupportButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TripSupportButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.trip_support_button_layout, this);

        iconView = findViewById(R.id.ivTripSupportIcon);
        buttonText = findViewById(R.id.tvTripSupportGetHelpButton);
        notificationDot = findViewById(R.id.tvTripSupportNotificationDot);
    }

    /**
     * Reads the config last passed to setButtonConfig: "none" before any config or after a null
     * one, otherwise "online" or "offline" from the chat support icon flag.
     */
    public String getIconStateForMParticle() {

        // If there's no trip support info, return 'none'
        if (tripSupport == null) {
            return "none";
        }

        return (tripSupport.isShowChatSupportIcon()) ? "online" : "offline";

    }

    public void setBadgeCount(int count) {
        // Shows the count as plain decimal text; it is not capped, so 150 displays as "150".
        notificationDot.setText(String.valueOf(count));
    }

    public void setBadgeVisibility(int tvTripSupportNotificationDot) {
        // The argument goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
        notificationDot.setVisibility(tvTripSupportNotificationDot);
    }

    /**
     * Sets configuration for button.
     * Hides button in case config is missing or help center is disabled.
     */
    public void setButtonConfig(@Nullable TripSupport tripSupport) {
        this.tripSupport = tripSupport;

        // Example: a null config, or one with empty help text, shows the fallback string; a null
        // config also hides the button and sets the offline state.
        setButtonText((tripSupport != null && !TextUtils.isEmpty(tripSupport.getGetHelpText()))
            ? tripSupport.getGetHelpText() : getResources().getString(R.string.trip_support_get_help_fallback_text));
        setVisibility((tripSupport != null && tripSupport.isShowHelpCenter()) ? VISIBLE : GONE);
        setIconStatus(tripSupport != null && tripSupport.isShowChatSupportIcon());
    }

    /**
     * Sets button text.
     */
    public void setButtonText(@NonNull String text) {
        buttonText.setText(text);
    }

    /**
     * Sets button icon.
     */
    public void setIcon(@DrawableRes int iconRes) {
        iconView.setImageResource(iconRes);
    }

    /**
     * Sets status for an icon.
     * @param online - true means chat support is online, false means it is offline.
     */
    public void setIconStatus(boolean online) {
        if (online) {
            // Only the active state is given as a positive id and the other is negated. With true,
            // this array is merged with the view's own drawable state.
            iconView.setImageState(new int[] {R.attr.state_online, -R.attr.state_offline}, true);
        } else {
            iconView.setImageState(new int[] {-R.attr.state_online, R.attr.state_offline}, true);
        }
    }
}
