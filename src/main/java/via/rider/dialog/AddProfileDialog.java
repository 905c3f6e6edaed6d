/*
 * Shows a confirmation popup with a caller-supplied title, message and two optional button labels,
 * and reports the choice through a Callback2 listener. onCreate binds the views and hides any
 * button whose label is empty. The positive button reports onConfirm, while the negative button,
 * the close icon and a cancel of the dialog all report onDismiss. Each click notifies the listener
 * first and then calls dismissIfShowing. A plain dismiss does not fire the cancel listener, so a
 * click yields exactly one result. Screen readers get one combined announcement built from the
 * same four strings.
 */
package via.rider.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;

public class AddProfileDialog extends RiderBaseDialog implements View.OnClickListener {
    protected static final ViaLogger logger = ViaLogger.getLogger(AddProfileDialog.class);
    /**
     * Optional; when null, notifyResult drops every result.
     */
    private Callback2 listener;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private ImageView closeButton;
    private CustomButton negativeButton;
    private CustomButton positiveButton;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;


    /**
     * All four strings are stored as given and applied in onCreate, so they may be null or empty.
     * The inherited mActivity is set here because dismissIfShowing and the accessibility text read
     * it.
     */
    public AddProfileDialog(Activity activity, String title, String message, String negativeText, String positiveText, Callback2 listener) {
        super(activity, R.style.CustomDialogTheme);
        mActivity = activity;
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    /**
     * Runs when the dialog is cancelled rather than dismissed, such as on back press, and reports
     * it the same way as a negative answer.
     */
    private void onCancel(final DialogInterface dialog) {
        notifyResult(false);
    }

    private void notifyResult(boolean confirm) {
        if (listener != null) {
            if (confirm) {
                listener.onConfirm();
            } else {
                listener.onDismiss();
            }
        }
    }

    @Override
    public boolean isValid() {
        // Only the message is required; the title and both button labels may be empty.
        return !TextUtils.isEmpty(message);
    }

    public void dismissIfShowing() {
        // Skips the dismiss when the activity is null or finishing, or when the dialog is already
        // hidden, so a second call does nothing.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }


    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // On a window state change the whole dialog is read as one string: title and message run
        // together, then a divider, the negative label, a divider, the positive label and a final
        // divider. With title T, message M, divider D and labels N and P, the text is TMDNDPD.
        // With no negative label it is TMDDPD, because the dividers are added even for empty
        // parts.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String text = mActivity.getResources().getString(R.string.talkback_divider);
            String dialogText = "";
            if (!TextUtils.isEmpty(title)) {
                dialogText += title;
            }
            if (!TextUtils.isEmpty(message)) {
                dialogText += message;
            }
            dialogText += text;
            if (!TextUtils.isEmpty(negativeText)) {
                dialogText += negativeText;
            }
            dialogText += text;
            if (!TextUtils.isEmpty(positiveText)) {
                dialogText += positiveText;
            }
            dialogText += text;
            event.getText().add(dialogText);
            // Returning true reports the event as fully populated, and the superclass is not
            // consulted for this event type.
            return true;
        } else {
            return super.dispatchPopulateAccessibilityEvent(event);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNegative:
            // The close icon is treated as a negative answer.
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
        setContentView(R.layout.add_profile_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        // Covers back press and any other cancel. Button clicks use dismiss and never reach
        // onCancel.
        setOnCancelListener(this::onCancel);
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        closeButton = findViewById(R.id.ivDeleteProfileClose);
        negativeButton = findViewById(R.id.btnNegative);
        positiveButton = findViewById(R.id.btnPositive);
        closeButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // When the title or message is empty, the text view keeps whatever the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // An empty label hides its button, so a dialog built with only a positive label shows a
        // single button.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }


    /**
     * When a listener is set, exactly one of these is called per click or cancel.
     */
    public interface Callback2 {
        void onConfirm();

        void onDismiss();
    }
}
