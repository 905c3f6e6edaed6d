/*
 * Banner that appears only while the account's email verification state is NOT_VERIFIED, and lets
 * the rider ask for the verification email again. It inflates its own layout when it is
 * constructed. The host calls updateVisibility whenever it wants the banner refreshed, and each
 * call reads the current account from AccountDataSource. The host also supplies the resend
 * button's action through setResendButtonClickListener.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ridewithvia.mts.maricopamet.R;

import via.rider.account.data_manager.AccountDataSource;
import via.rider.components.CustomTextView;
import via.rider.components.ShadowOutlineProvider;
import via.rider.frontend.entity.verification.VerificationState;
import via.rider.frontend.response.GetAccountResponse;

public class EmailVerificationResendView extends RelativeLayout {

    private CustomTextView resendNotificationText;
    private View resendButton;
    private View resendEmailLayout;

    public EmailVerificationResendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes this view the parent of the layout, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.resend_email_component, this, true);
        setOutlineProvider(new ShadowOutlineProvider(0, 100, 90,
                getResources().getDimensionPixelOffset(R.dimen.email_verification_resend_view_shadow_offset_y)));
        resendNotificationText = (CustomTextView) findViewById(R.id.tvResendNotification);
        resendButton = findViewById(R.id.btnResendEmail);
        resendEmailLayout = findViewById(R.id.llEmailResent);
    }

    public void updateVisibility(boolean showResendButton) {
        // Takes the current value without observing it, so a later account change needs another
        // call to updateVisibility.
        GetAccountResponse accountResponse = AccountDataSource.get().getData().getValue();
        if (accountResponse != null && accountResponse.getRiderAccount().getEmailVerificationState() != null) {
            // A null or empty resend title keeps whatever text the layout or an earlier call set.
            if (!TextUtils.isEmpty(accountResponse.getRiderAccount().getEmailVerificationState().getResendTitle())) {
                resendNotificationText.setText(accountResponse.getRiderAccount().getEmailVerificationState().getResendTitle());
            }
            if (VerificationState.NOT_VERIFIED.equals(accountResponse.getRiderAccount().getEmailVerificationState().getState())) {
                setVisibility(View.VISIBLE);
                // The flag swaps the two children. True shows the resent layout and hides the
                // button, and false does the opposite. INVISIBLE keeps both children in the
                // layout, so the banner keeps its size.
                resendEmailLayout.setVisibility(showResendButton ? View.VISIBLE : View.INVISIBLE);
                resendButton.setVisibility(showResendButton ? View.INVISIBLE : View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            // No account data means no banner at all.
            setVisibility(View.GONE);
        }
    }

    public void setResendButtonClickListener(OnClickListener listener) {
        resendButton.setOnClickListener(listener);
    }
}
