/*
 * Shows a payment method inside a BaseCustomView: its layout is payment_component, and initViews
 * binds the card name, card info, corporate card name, icon and content views. The text setters
 * dereference those bound fields, so initViews must have run before any setter is called. Callers
 * choose between corporate mode, which shows the corporate card name instead of the card info, and
 * normal mode. The expanded state widens the content area.
 */
package via.rider.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.RiderConsts;
import via.rider.components.BaseCustomView;
import via.rider.components.CustomTextView;

public class ProfilePaymentView extends BaseCustomView {

    private CustomTextView creditCardNameText;
    private ImageView creditCardIcon;
    private CustomTextView corporateCcNameText;
    private CustomTextView creditCardInfoText;
    private View paymentContentLayout;

    public ProfilePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        creditCardInfoText = findViewById(R.id.tvProfileCCInfo);
        corporateCcNameText = findViewById(R.id.tvCCName);
        paymentContentLayout = findViewById(R.id.flPaymentContent);
        creditCardIcon = findViewById(R.id.ivProfilePaymentMethod);
        creditCardNameText = findViewById(R.id.tvProfileCCName);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.payment_component;
    }

    /**
     * Mutates the existing layout params in place: expanded stretches the payment content to
     * MATCH_PARENT, and collapsed shrinks it to WRAP_CONTENT.
     */
    @Override
    public void updateExpandedState(boolean isExpanded) {
        super.updateExpandedState(isExpanded);
        if (isExpanded) {
            paymentContentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            paymentContentLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setCreditCardIconEnabled(boolean enabled) {
        creditCardIcon.setClickable(enabled);
        // Enabled uses full alpha and disabled uses half alpha, for both the icon and the info
        // text; disabling also stops the icon from being clickable.
        creditCardIcon.setAlpha((enabled ? RiderConsts.fullAlpha : RiderConsts.halfAlpha).floatValue());
        creditCardInfoText.setAlpha(enabled ? RiderConsts.fullAlpha : RiderConsts.halfAlpha);
    }

    /**
     * The talkback text replaces the content description only when non-null, so passing null keeps
     * any earlier description; the same holds for the two setters below.
     */
    public void setCorporateCcNameText(@Nullable String corporateCcNameText, @Nullable String talkbackText) {
        this.corporateCcNameText.setText(corporateCcNameText);
        if (talkbackText != null) {
            this.corporateCcNameText.setContentDescription(talkbackText);
        }
    }

    public void setCreditCardInfoText(@Nullable String creditCardInfoText, @Nullable String talkbackText) {
        this.creditCardInfoText.setText(creditCardInfoText);
        if (talkbackText != null) {
            this.creditCardInfoText.setContentDescription(talkbackText);
        }
    }

    public void setCreditCardNameText(@Nullable String creditCardNameText, @Nullable String talkbackText) {
        this.creditCardNameText.setText(creditCardNameText);
        if (talkbackText != null) {
            this.creditCardNameText.setContentDescription(talkbackText);
        }
    }

    /**
     * The corporate name and card info texts are mutually exclusive: corporate mode shows the
     * first and hides the second, otherwise the reverse.
     */
    public void setCorporateNameMode(boolean inCorporateMode) {
        corporateCcNameText.setVisibility(inCorporateMode ? VISIBLE : GONE);
        creditCardInfoText.setVisibility(inCorporateMode ? GONE : VISIBLE);
    }

    public void setCreditCardNameVisible(boolean visible) {
        creditCardNameText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Passes null talkback, so the view's existing content description is kept; setCreditCardInfo
     * and setCreditCardName do the same.
     */
    public void setCorporateCCName(@Nullable String corporateCcName) {
        setCorporateCcNameText(corporateCcName, null);
    }

    public void setCreditCardIconVisibility(int visibility) {
        // Acts on paymentMethodIcon from the base class, not on the creditCardIcon bound in
        // initViews.
        paymentMethodIcon.setVisibility(visibility);
    }

    public void setCreditCardInfo(@Nullable String creditCardInfo) {
        setCreditCardInfoText(creditCardInfo, null);
    }

    public void setCreditCardName(@Nullable String creditCardName) {
        setCreditCardNameText(creditCardName, null);
    }

    @Override
    public void setProfileName(@Nullable String profileName) {
        super.setProfileName(profileName);
        // After the base class applies the name, the profile name view is hidden when present, so
        // this view never shows a profile name.
        if (profileNameText != null) {
            profileNameText.setVisibility(GONE);
        }
    }
}
