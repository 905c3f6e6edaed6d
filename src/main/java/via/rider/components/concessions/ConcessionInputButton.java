/*
 * Builds the action row under a concession's input fields and switches it between two states. The
 * edit state shows a single edit link; the send state shows a send button and a discard link. The
 * constructor inflates the layout and picks the starting state from the concession's enabled flag.
 * Callers then switch states with showSendState and showEditState, attach listeners through the
 * three getters, and change the send button's look and clickability with setSendButtonEnabled.
 * Every label comes from the concession when it is non-empty, otherwise from a default string
 * resource.
 */
package via.rider.components.concessions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.rider.concessions.Concession;

public class ConcessionInputButton extends FrameLayout {
    /**
     * Supplies the server-given button labels and the enabled flag that chooses the first state;
     * it is fixed for the view's lifetime.
     */
    private final Concession concession;

    public ConcessionInputButton(Context context, Concession concession) {
        super(context);
        this.concession = concession;
        initView();
    }

    /**
     * Builds the spoken label for the send button from the concession's send text, or the default
     * text when that is empty. When the button is disabled, the disabled announcement and a comma
     * go in front, so a screen reader hears the disabled text followed by the send text.
     */
    private String buildSendContentDescription(boolean isEnabled) {
        String sendButtonText = (TextUtils.isEmpty(concession.getSendButton()))
                ? getResources().getString(R.string.concession_send_button)
                : concession.getSendButton();

        return isEnabled
                ? sendButtonText
                : getResources().getString(R.string.talkback_setting_button_disabled) + "," + sendButtonText;
    }

    /**
     * Inflation must come first, because every state method and getter finds its views among the
     * children of this layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_concession_dynamic_input_button, this);

        // The same flag that ConcessionInputField reads: when it is set, the fields show read-only
        // values and this row offers only the edit link; otherwise the user is still entering data
        // and sees send and discard.
        if (concession.getIsEnabled()) {
            showEditState();
        } else {
            showSendState();
        }
    }

    /**
     * Hides the edit link, fills the send and discard labels (the concession's text when
     * non-empty, otherwise the defaults), then reveals the container and both controls.
     */
    public void showSendState() {
        findViewById(R.id.tvEditDynamicConcessionsFields).setVisibility(GONE);

        if (!TextUtils.isEmpty(concession.getSendButton())) {
            ((CustomButton) findViewById(R.id.btnSendDynamicConcessionsFields)).setText(concession.getSendButton());
        } else {
            ((CustomButton) findViewById(R.id.btnSendDynamicConcessionsFields))
                    .setText(getResources().getString(R.string.concession_send_button));
        }

        if (!TextUtils.isEmpty(concession.getDiscardButton())) {
            ((CustomTextView) findViewById(R.id.tvDiscardDynamicConcessionsFields)).setText(concession.getDiscardButton());
        } else {
            ((CustomTextView) findViewById(R.id.tvDiscardDynamicConcessionsFields))
                    .setText(getResources().getString(R.string.concession_discard_button));
        }
        // Each of the three views is shown separately, because showEditState hides each of them on
        // its own; showing only the container would leave the button and link hidden.
        findViewById(R.id.sendDynamicConcessionsFieldsContainer).setVisibility(VISIBLE);
        findViewById(R.id.btnSendDynamicConcessionsFields).setVisibility(VISIBLE);
        findViewById(R.id.tvDiscardDynamicConcessionsFields).setVisibility(VISIBLE);
    }

    /**
     * Mirror of showSendState: hides the container, send button and discard link, then labels and
     * reveals the edit link. Calling it twice in a row is harmless.
     */
    public void showEditState() {
        findViewById(R.id.sendDynamicConcessionsFieldsContainer).setVisibility(GONE);
        findViewById(R.id.btnSendDynamicConcessionsFields).setVisibility(GONE);
        findViewById(R.id.tvDiscardDynamicConcessionsFields).setVisibility(GONE);
        if (!TextUtils.isEmpty(concession.getEditButton())) {
            ((CustomTextView) findViewById(R.id.tvEditDynamicConcessionsFields)).setText(concession.getEditButton());
        } else {
            ((CustomTextView) findViewById(R.id.tvEditDynamicConcessionsFields))
                    .setText(getResources().getString(R.string.concession_edit_details_button));
        }
        findViewById(R.id.tvEditDynamicConcessionsFields).setVisibility(VISIBLE);
    }

    /**
     * The getters let the owner attach click listeners. Each call repeats the lookup in the
     * inflated layout, so the views must have been inflated already.
     */
    public View getDiscardButton() {
        return findViewById(R.id.tvDiscardDynamicConcessionsFields);
    }

    public View getEditButton() {
        return findViewById(R.id.tvEditDynamicConcessionsFields);
    }

    public View getSendButton() {
        return findViewById(R.id.btnSendDynamicConcessionsFields);
    }

    /**
     * Enablement is shown only through the background color, the text color and clickability. The
     * content description is rebuilt at the end so that screen readers match what is shown.
     */
    public void setSendButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            findViewById(R.id.btnSendDynamicConcessionsFields)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            ((CustomButton) findViewById(R.id.btnSendDynamicConcessionsFields))
                    .setTextColor(ContextCompat.getColor(getContext(), com.adyen.checkout.base.ui.R.color.white));
            // Clickability is what actually blocks taps while the button is grey; the color
            // changes alone would not.
            findViewById(R.id.btnSendDynamicConcessionsFields).setClickable(true);
        } else {
            findViewById(R.id.btnSendDynamicConcessionsFields)
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.concession_light_grey));
            ((CustomButton) findViewById(R.id.btnSendDynamicConcessionsFields))
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.concession_grey));
            findViewById(R.id.btnSendDynamicConcessionsFields).setClickable(false);
        }
        // Refreshed on every call, so the disabled prefix is announced only while the button is
        // unclickable.
        findViewById(R.id.btnSendDynamicConcessionsFields).setContentDescription(buildSendContentDescription(isEnabled));
    }
}
