/*
 * Shows an announcement as a voucher popup with a title, a body and up to two buttons, one opening
 * billing and one opening promo. onCreate copies the title and body into the text views, hiding
 * any that are empty. Each button is labelled from the announcement button whose action matches
 * it. A click reports OPEN_BILLING or OPEN_PROMO to the AnnouncementActionListener and closes the
 * dialog. Cancelling by back press or outside touch reports nothing, since no cancel listener is
 * set.
 */
package via.rider.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.AnnouncementActionListener;
import via.rider.util.AnnouncementHandler;

public class VoucherDialog extends RiderBaseDialog implements View.OnClickListener {
    private static final ViaLogger logger = ViaLogger.getLogger(VoucherDialog.class);
    private Announcement announcement;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private CustomButton promoButton;
    private CustomButton billingButton;
    private AnnouncementActionListener listener;

    /**
     * The announcement may be null; onCreate then leaves the layout defaults in place.
     */
    public VoucherDialog(@NonNull final Activity activity, @Nullable Announcement announcement, @NonNull AnnouncementActionListener listener) {
        super(activity, R.style.CustomDialogTheme);

        this.listener = listener;
        this.announcement = announcement;
    }

    /**
     * An empty or null label hides the button; a non-empty one sets the text and makes the button
     * visible again.
     */
    private void setButtonLabel(@NonNull CustomButton button, @Nullable String label) {
        if (!TextUtils.isEmpty(label)) {
            button.setText(label);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void setTextOrHide(@NonNull CustomTextView textView, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isValid() {
        // Whether there is anything to show is decided entirely by
        // AnnouncementHandler.hasAnnouncementContent.
        return AnnouncementHandler.hasAnnouncementContent(announcement);
    }

    public void dismissIfShowing() {
        // Skips the dismiss when mActivity is null or finishing, or when the dialog is already
        // hidden.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBilling:
                logger.debug("EmailVerification: welcome dialog: ACTION");
                // Billing notifies before dismissing, while promo below dismisses first and then
                // notifies.
                if (listener != null) {
                    listener.onAnnouncementButtonClick(AnnouncementButtonAction.OPEN_BILLING);
                }
                dismissIfShowing();

                break;
            case R.id.btnPromo:
                logger.debug("EmailVerification: welcome dialog: DISMISS");
                dismissIfShowing();
                if (listener != null) {
                    listener.onAnnouncementButtonClick(AnnouncementButtonAction.OPEN_PROMO);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voucher);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        promoButton = findViewById(R.id.btnPromo);
        billingButton = findViewById(R.id.btnBilling);
        promoButton.setOnClickListener(this);
        billingButton.setOnClickListener(this);
        // With a null announcement, the views keep the layout's text and visibility.
        if (announcement != null) {
            setTextOrHide(titleView, announcement.getTitle());
            setTextOrHide(messageView, announcement.getBody());


            final List<AnnouncementButton> buttons = announcement.getButtons();
            if (buttons != null) {
                // A button whose action is neither OPEN_PROMO nor OPEN_BILLING is ignored. If two
                // buttons share an action, the later label wins. A button type missing from the
                // list keeps its layout state.
                for (AnnouncementButton button : buttons) {
                    if (AnnouncementButtonAction.OPEN_PROMO.equals(button.getAction())) {
                        setButtonLabel(promoButton, button.getLabel());
                    } else if (AnnouncementButtonAction.OPEN_BILLING.equals(button.getAction())) {
                        setButtonLabel(billingButton, button.getLabel());
                    }
                }
            }
        }
    }

}
