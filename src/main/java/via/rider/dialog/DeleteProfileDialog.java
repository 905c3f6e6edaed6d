/*
 * Asks the rider to confirm deleting a profile and calls ConfirmListener.onConfirm only when the
 * positive button is tapped. The negative button, the close icon and a cancel all go through
 * notifyResult(false), which calls nothing, so the caller hears only of a confirmation. Every
 * click then closes the dialog through dismissIfShowing. The screen-reader announcement is built
 * from fixed string resources.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.infra.dialog.BaseDialog;
import via.rider.infra.logging.ViaLogger;

public class DeleteProfileDialog extends BaseDialog implements View.OnClickListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(DeleteProfileDialog.class);
    /**
     * Plain View types are enough because only click listeners are set on the buttons.
     */
    private View positiveButton;
    private ImageView closeIcon;
    private ConfirmListener listener;
    private View negativeButton;


    public DeleteProfileDialog(Activity activity, ConfirmListener listener) {
        super(activity, R.style.CustomDialogTheme);
        mActivity = activity;
        this.listener = listener;
    }

    private void onCancel(final DialogInterface dialog) {
        notifyResult(false);
    }

    /**
     * A false value produces no callback, because ConfirmListener has no method for a refusal.
     */
    private void notifyResult(boolean confirm) {
        if (listener != null) {
            if (confirm) {
                listener.onConfirm();
            }
        }
    }

    public void dismissIfShowing() {
        // Skips the dismiss when the activity is null or finishing, or when the dialog is already
        // hidden.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }


    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // The spoken order is: delete message, divider, cancel label, divider, delete label,
        // divider.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String text = mActivity.getResources().getString(R.string.talkback_divider);
            String dialogText = "";
            dialogText += mActivity.getResources().getString(R.string.profile_delete_message);
            dialogText += text;
            dialogText += mActivity.getResources().getString(R.string.cancel);
            dialogText += text;
            dialogText += mActivity.getResources().getString(R.string.delete);
            dialogText += text;
            event.getText().add(dialogText);
            return true;
        } else {
            return super.dispatchPopulateAccessibilityEvent(event);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNegative:
            // The close icon counts as a negative answer.
            case R.id.ivDeleteProfileClose:
                notifyResult(false);
                dismissIfShowing();
                break;
            case R.id.btnPositive:
                notifyResult(true);
                dismissIfShowing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_profile_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        // Back press or an outside touch reaches onCancel, which ends in notifyResult(false) and
        // so reports nothing.
        setOnCancelListener(this::onCancel);

        closeIcon = findViewById(R.id.ivDeleteProfileClose);
        closeIcon.setOnClickListener(this);
        negativeButton = findViewById(R.id.btnNegative);
        positiveButton = findViewById(R.id.btnPositive);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }


    public interface ConfirmListener {
        void onConfirm();
    }
}
