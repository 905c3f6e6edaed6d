/*
 * Shows a single welcome text with a confirm button and tells an optional DismissListener when the
 * user closes it. The constructor stores the text, wrapped for right-to-left direction when
 * BidiUtils reports RTL enabled, and onCreate puts it in the view. Both the button and a
 * back-press cancel call dismiss and then onDismissed, while outside touches are ignored.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.MessageDialog;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.BidiUtils;

public class WelcomeMessageDialog extends MessageDialog implements View.OnClickListener {
    private static final ViaLogger logger = ViaLogger.getLogger(WelcomeMessageDialog.class);
    private DismissListener listener;
    private String welcomeMessage;
    private CustomTextView welcomeMessageView;
    private CustomButton gotItButton;

    public WelcomeMessageDialog(@NonNull final Activity activity, @NonNull String welcomeMessage, @Nullable DismissListener listener) {
        super(activity);
        this.welcomeMessage = welcomeMessage;
        this.listener = listener;

        // Wrapping happens once, here, so isValid and onCreate both see the wrapped text.
        if (BidiUtils.isRtlEnabled(activity)) {
            this.welcomeMessage = BidiUtils.wrapInRtlDirection(this.welcomeMessage);
        }
    }

    /**
     * Mirrors the button path, so the listener hears one onDismissed per close.
     */
    private void onCancel(final DialogInterface dialog) {
        dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public boolean isValid() {
        // Checks the stored text after any RTL wrapping, not the raw argument.
        return !TextUtils.isEmpty(welcomeMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWelcomeGotIt:
                dismiss();
                if (listener != null) {
                    listener.onDismissed();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press cancels and reaches onCancel; touches outside the dialog do nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(this::onCancel);
        setContentView(R.layout.welcome_message_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        welcomeMessageView = findViewById(R.id.tvWelcomeMessage);
        welcomeMessageView.setText(welcomeMessage);
        gotItButton = findViewById(R.id.btnWelcomeGotIt);
        gotItButton.setOnClickListener(this);
    }

    /**
     * Called after the dialog has been dismissed, whether by the button or by a cancel.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
