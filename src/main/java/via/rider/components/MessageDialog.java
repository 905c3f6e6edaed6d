/*
 * A message dialog set up through chained setters before it is shown. The setters only store
 * values. onCreate inflates the layout, finds the views and calls updateViews once, which shows or
 * hides each part depending on whether its value was set. Button clicks come back through onClick,
 * which dismisses the dialog and then calls the matching listener. dismiss runs the registered
 * dismiss listeners once each and then forgets them.
 */
package via.rider.components;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import via.rider.dialog.RiderBaseDialog;
import via.rider.infra.R;
import via.rider.infra.logging.ViaLogger;

/**
 * Extension of RiderBaseDialog that automatically implements message dialog
 */
public class MessageDialog extends RiderBaseDialog implements View.OnClickListener {

    private static final ViaLogger logger = ViaLogger.getLogger(MessageDialog.class);

    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    private String positiveText = null;
    private String negativeText = null;
    private String titleText = null;
    private String messageText = null;
    private boolean messageSelectable;
    private String animationFile = null;
    /**
     * -1 means no image, and updateViews hides the image view for it. A null animationFile works
     * the same way for the animation.
     */
    @DrawableRes
    private int imageResId = -1;

    /**
     * This is applied only in onCreate, so setDismissible must be called before the dialog is
     * first shown.
     */
    private boolean cancelable = false;

    private CustomTextView titleView;
    private CustomTextView messageView;
    private ResizableImageView imageView;
    private LottieAnimationView animationView;
    private CustomButton positiveButton;
    private CustomButton negativeButton;
    private View buttonsDelimiter;
    private View horizontalDivider;

    private ArrayList<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();

    /**
     * Every setter change shown here takes effect only through this method, and only onCreate
     * calls it. Values changed after the dialog has been created do not reach the views.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);

            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
            messageView.setTextIsSelectable(messageSelectable);
        }

        if (imageResId == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imageResId);
            imageView.setVisibility(View.VISIBLE);
        }

        if (animationFile == null) {
            animationView.setVisibility(View.GONE);
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation(animationFile);
        }

        negativeButton.setOnClickListener(this);
        // The delimiter and the divider exist only to separate the two buttons, so they are hidden
        // together with the negative button.
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            buttonsDelimiter.setVisibility(View.GONE);
            horizontalDivider.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            buttonsDelimiter.setVisibility(View.VISIBLE);
            horizontalDivider.setVisibility(View.VISIBLE);
        }

        positiveButton.setOnClickListener(this);

        // The positive button is never hidden. With no positive text it keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
    }

    public MessageDialog(@NonNull Activity mActivity) {
        super(mActivity, R.style.CustomDialogThemeFloating);
        this.mActivity = mActivity;
    }

    @Override
    public boolean isValid() {
        // A dialog counts as usable when it has either a message or a title. Buttons alone are not
        // enough.
        return !TextUtils.isEmpty(messageText) || !TextUtils.isEmpty(titleText);
    }


    public void addOnDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void dismissSafely() {
        // Dismissing is skipped when the activity is finishing or the dialog is not showing.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The listeners run after the window is dismissed and are then cleared, so each one fires
        // at most once. Listeners must be added again for a later dismissal.
        for (DialogInterface.OnDismissListener listener : dismissListeners) {
            listener.onDismiss(this);
        }

        dismissListeners.clear();
    }

    /**
     * Append title, message, buttons' text one by one.
     *
     * @param event accessibility event.
     * @return        true if the event population was completed.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // Only the window-opening event is replaced. Title, message, negative text and positive
        // text are each appended when not empty, each followed by the divider. For example, with
        // title T, message M and positive P, the event text is T, divider, M, divider, P, divider.
        // Returning true keeps the default content out of the event.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String divider = mActivity.getResources().getString(ridewithvia.mts.maricopamet.R.string.talkback_divider);
            String textToSpeech = "";
            
            if (!TextUtils.isEmpty(titleText)) {
                textToSpeech = textToSpeech + titleText;
                textToSpeech = textToSpeech + divider;
            }
            
            if (!TextUtils.isEmpty(messageText)) {
                textToSpeech = textToSpeech + messageText;
                textToSpeech = textToSpeech + divider;
            }

            if (!TextUtils.isEmpty(negativeText)) {
                textToSpeech = textToSpeech + negativeText;
                textToSpeech = textToSpeech + divider;
            }

            if (!TextUtils.isEmpty(positiveText)) {
                textToSpeech = textToSpeech + positiveText;
                textToSpeech = textToSpeech + divider;
            }
            event.getText().add(textToSpeech);
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @NonNull
    public MessageDialog setMessageText(@NonNull String messageText) {
        this.messageText = messageText;
        return this;
    }

    @NonNull
    public MessageDialog setMessageSelectable(
            @NonNull boolean messageSelectable
    ) {
        this.messageSelectable = messageSelectable;
        return this;
    }

    @NonNull
    public MessageDialog setTitleText(@Nullable String titleText) {
        this.titleText = titleText;
        return this;
    }

    @NonNull
    public MessageDialog setDismissible(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    @NonNull
    public MessageDialog setNegativeButton(@NonNull String text, @Nullable OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    @NonNull
    public MessageDialog setPositiveButton(@NonNull String text, @Nullable OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MessageDialog showSafely(){
        // Showing is skipped while the activity is finishing, destroyed or being recreated for a
        // configuration change, so the window is not attached to an activity that is going away.
        if (!mActivity.isFinishing() && !mActivity.isDestroyed() && !mActivity.isChangingConfigurations()) {
            show();
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ridewithvia.mts.maricopamet.R.id.btnNegative:
                // The dialog is dismissed before the listener runs, so dismiss listeners fire
                // first. If dismissSafely skips the dismissal, the click listener is still called.
                dismissSafely();
                if (negativeListener != null)
                    negativeListener.onClick(this, BUTTON_NEGATIVE);
                break;
            case ridewithvia.mts.maricopamet.R.id.btnPositive:
                dismissSafely();
                if (positiveListener != null)
                    positiveListener.onClick(this, BUTTON_POSITIVE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside never cancel the dialog, whatever the dismissible flag says. That flag
        // controls only the back-key cancel.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);

        setContentView(io.smooch.ui.R.layout.custom_dialog);
        getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), ridewithvia.mts.maricopamet.R.color.colorPrimary));

        titleView = (CustomTextView) findViewById(ridewithvia.mts.maricopamet.R.id.tvDialogTitle);
        messageView = (CustomTextView) findViewById(ridewithvia.mts.maricopamet.R.id.tvDialogMessage);
        positiveButton = (CustomButton) findViewById(ridewithvia.mts.maricopamet.R.id.btnPositive);
        negativeButton = (CustomButton) findViewById(ridewithvia.mts.maricopamet.R.id.btnNegative);
        buttonsDelimiter = findViewById(ridewithvia.mts.maricopamet.R.id.dialogButtonsDelimiter);
        horizontalDivider = findViewById(ridewithvia.mts.maricopamet.R.id.horizontalDivider);
        imageView = (ResizableImageView) findViewById(ridewithvia.mts.maricopamet.R.id.tvImage);
        animationView = (LottieAnimationView) findViewById(ridewithvia.mts.maricopamet.R.id.dialogLottieAnimation);

        // The views must be found above before this call, because updateViews uses every one of
        // them.
        updateViews();
    }
}
