/*
 * Shows a purchase message (header, title, subtitle) with a close icon and a confirm button. Both
 * controls only notify the listener through handleDismiss; the dialog does not close itself, so
 * the caller is expected to call dismissIfActive. Empty message fields keep whatever text the
 * layout already has.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.purchase.PurchaseMessage;
import via.rider.infra.R;

public class PurchaseMessageDialog extends RiderBaseDialog implements View.OnClickListener {
    private Activity activity;
    private PurchaseDialogListener listener;
    private CustomTextView headerView;
    private CustomTextView titleView;
    private CustomTextView subtitleView;
    private ImageView closeIcon;
    private PurchaseMessage message;
    private ProgressBar progressBar;
    private CustomButton confirmButton;

    public PurchaseMessageDialog(Activity activity, PurchaseMessage message,
                          PurchaseDialogListener listener) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ridewithvia.mts.maricopamet.R.layout.viapass_dialog_layout);
        getWindow().setStatusBarColor(ContextCompat.getColor(activity, ridewithvia.mts.maricopamet.R.color.colorPrimary));
        setCanceledOnTouchOutside(false);
        // Cancelable is off, so the cancel listener runs only if cancel() is called from code; it
        // then takes the same path as the buttons.
        setCancelable(false);
        setOnCancelListener(this::onCancelled);

        headerView = findViewById(ridewithvia.mts.maricopamet.R.id.tvMessageHeader);
        titleView = findViewById(ridewithvia.mts.maricopamet.R.id.tvMessageTitle);
        subtitleView = findViewById(ridewithvia.mts.maricopamet.R.id.tvMessageSubtitle);


        // Each field is copied only when non-empty, so blanks leave the layout's own text in
        // place.
        if (message != null) {
            if (!TextUtils.isEmpty(message.getHeader())) {
                headerView.setText(message.getHeader());
            }
            if (!TextUtils.isEmpty(message.getTitle())) {
                titleView.setText(message.getTitle());
            }
            if (!TextUtils.isEmpty(message.getSubtitle())) {
                subtitleView.setText(message.getSubtitle());
            }
        }
        // Letter spacing is in ems: 0.05 adds a twentieth of the text size between subtitle
        // characters.
        subtitleView.setLetterSpacing(0.05f);

        progressBar = findViewById(ridewithvia.mts.maricopamet.R.id.progress_in_dialog);

        closeIcon = findViewById(ridewithvia.mts.maricopamet.R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        confirmButton = findViewById(ridewithvia.mts.maricopamet.R.id.btnGotIt);
        confirmButton.setOnClickListener(this);
    }

    private void onCancelled(DialogInterface dialog) {
        handleDismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hides the progress bar and reports dismissal; with a null listener neither happens and the
     * click has no visible effect.
     */
    private void handleDismiss() {
        if (listener != null) {
            progressBar.setVisibility(View.GONE);
            listener.onDismissed();
        }
    }

    @Override
    public boolean isValid() {
        // Valid when the message exists and at least one of header, title or subtitle is
        // non-empty.
        return message != null && (!TextUtils.isEmpty(message.getHeader()) || !TextUtils.isEmpty(message.getSubtitle()) || !TextUtils.isEmpty(message.getTitle()));
    }

    public void dismissIfActive() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm button and the close icon are handled the same way; other ids fall through
        // and nothing happens.
        switch (view.getId()) {
            case ridewithvia.mts.maricopamet.R.id.btnGotIt:
            case ridewithvia.mts.maricopamet.R.id.ivCloseIcon:
                handleDismiss();
                break;
        }
    }

    public interface PurchaseDialogListener {
        void onDismissed();
    }
}
