/*
 * Bottom sheet for code verification, with resend, call-me, contact-support and cancel buttons and
 * a countdown text, all inflated from one layout. Callers show or hide the whole container and the
 * contact-support group separately. setEnabledResend switches the resend and call-me buttons
 * between an active grey100 look and a disabled grey70 look, and shows the timer text only while
 * they are disabled. One listener passed to setOnClickListener is shared by all four buttons, so
 * it must tell them apart by view.
 */
package via.rider.components.support;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;

/**
 * Provides view to display buttons to contact support etc.
 */
public class EnterVerificationBottomSupportSheet extends RelativeLayout {

    private View container;
    private CustomButton resendCodeButton;
    private CustomButton cancelButton;
    private CustomButton callMeButton;
    private CustomButton contactSupportButton;

    private CustomTextView resendTimerText;
    private ViewGroup contactSupportGroup;

    public EnterVerificationBottomSupportSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterVerificationBottomSupportSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all end here, and child views are looked up before it returns, so
     * the public methods work right after construction.
     */
    public EnterVerificationBottomSupportSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflateView(context, attrs);
    }

    private void inflateView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children of this sheet, which
        // is why findViews can locate them on this view.
        View.inflate(context, R.layout.bottom_support_sheet, this);

        findViews();
    }

    private void findViews() {
        container = findViewById(R.id.rlBottomSupportSheetContainer);
        resendTimerText = findViewById(R.id.resendingCodeTimer);
        resendCodeButton = findViewById(R.id.resendCode);
        callMeButton = findViewById(R.id.callMe);
        contactSupportButton = findViewById(R.id.contactSupport);
        contactSupportGroup = findViewById(R.id.contactSupportGroup);
        cancelButton = findViewById(R.id.cancelButton);
    }

    /**
     * An SRC_IN filter draws each compound drawable (left, top, right, bottom) fully in the given
     * color whatever its own colors are; empty slots are skipped.
     */
    private void tintDrawables(CustomButton button, int color) {
        Drawable[] allDrawables = button.getCompoundDrawables();

        for (Drawable drawable : allDrawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public boolean isContainerVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    public void hideContainer() {
        container.setVisibility(View.GONE);
    }

    public void hideContactSupportGroup() {
        contactSupportGroup.setVisibility(View.GONE);
    }

    public void showContainer() {
        container.setVisibility(View.VISIBLE);
    }

    public void showContactSupportGroup() {
        contactSupportGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Example: false disables both buttons, colors their text and icons grey70 and shows the
     * timer; true re-enables them, uses grey100 and hides the timer. The contact-support and
     * cancel buttons are left as they are.
     */
    public void setEnabledResend(boolean enabled) {
        resendCodeButton.setEnabled(enabled);
        callMeButton.setEnabled(enabled);
        callMeButton.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.color_grey100
            : R.color.color_grey70));

        if (enabled) {
            int newColor = ContextCompat.getColor(getContext(), R.color.color_grey100);
            resendCodeButton.setTextColor(newColor);
            tintDrawables(resendCodeButton, newColor);
            tintDrawables(callMeButton, newColor);
            resendTimerText.setVisibility(View.GONE);
        } else {
            resendTimerText.setVisibility(View.VISIBLE);
            int newColor = ContextCompat.getColor(getContext(), R.color.color_grey70);
            resendCodeButton.setTextColor(newColor);
            tintDrawables(resendCodeButton, newColor);
            tintDrawables(callMeButton, newColor);
        }
    }

    /**
     * The listener goes to the four buttons instead of this layout, so taps elsewhere on the sheet
     * never reach it; passing null clears it from all four.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        resendCodeButton.setOnClickListener(listener);
        callMeButton.setOnClickListener(listener);
        contactSupportButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    public void setTimerText(CharSequence text) {
        resendTimerText.setText(text);
    }
}
