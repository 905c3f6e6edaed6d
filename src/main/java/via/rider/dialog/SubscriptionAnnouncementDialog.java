/*
 * Non-cancelable dialog that presents a subscription announcement with a title, a body and two
 * buttons. onCreate fills the texts from the announcement and labels the first button from its
 * DISMISS entry and the second from its OPEN_SUBSCRIPTION_FORM entry, hiding any button whose
 * label is empty. Each click dismisses the dialog first and then reports the fixed action tied to
 * that button to the AnnouncementActionListener. The listener therefore never sees which label was
 * shown.
 */
package via.rider.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.AnnouncementActionListener;
import via.rider.util.AnnouncementHandler;

public class SubscriptionAnnouncementDialog extends RiderBaseDialog implements View.OnClickListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(SubscriptionAnnouncementDialog.class);

    /**
     * Receives DISMISS or OPEN_SUBSCRIPTION_FORM, chosen by button id rather than read from the
     * announcement's buttons.
     */
    private AnnouncementActionListener listener;
    private Announcement announcement;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private CustomButton dismissButton;
    private CustomButton subscribeButton;

    public SubscriptionAnnouncementDialog(@NonNull Activity activity, @Nullable Announcement announcement,
            @NonNull AnnouncementActionListener actionListener) {
        super(activity, R.style.CustomDialogTheme);
        this.listener = actionListener;
        this.announcement = announcement;
    }

    /**
     * An empty or null label hides the button entirely rather than showing it blank.
     */
    private void setButtonText(@NonNull CustomButton button, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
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
        // Validity depends only on AnnouncementHandler's content check, not on which buttons are
        // present.
        return AnnouncementHandler.hasAnnouncementContent(announcement);
    }

    public void dismissIfActive() {
        // mActivity comes from RiderBaseDialog. Dismissal is skipped when that activity is
        // finishing or the dialog is not showing.
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnFirstAction) {
            LOGGER.debug("AnnouncementButtonAction.DISMISS");
            // Dismissing before notifying means the listener runs with the dialog already closed.
            dismissIfActive();
            if (listener != null) {
                listener.onAnnouncementButtonClick(AnnouncementButtonAction.DISMISS);
            }
        } else if (id == R.id.btnSecondAction) {
            LOGGER.debug("AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM");
            dismissIfActive();
            if (listener != null) {
                listener.onAnnouncementButtonClick(AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscription_announcement);

        // Only the two buttons can close the dialog; back press and outside touches are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);

        dismissButton = findViewById(R.id.btnFirstAction);
        subscribeButton = findViewById(R.id.btnSecondAction);

        dismissButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // Without content nothing is filled, so texts and buttons keep their layout defaults.
        if (AnnouncementHandler.hasAnnouncementContent(announcement)) {
            setTextOrHide(titleView, announcement.getTitle());
            setTextOrHide(messageView, announcement.getBody());

            if (announcement.getButtons() != null) {
                // Buttons with other actions are skipped, and a repeated action overwrites the
                // earlier label.
                for (AnnouncementButton button : announcement.getButtons()) {
                    if (AnnouncementButtonAction.DISMISS.equals(button.getAction())) {
                        setButtonText(dismissButton, button.getLabel());
                    } else if (AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM.equals(button.getAction())) {
                        setButtonText(subscribeButton, button.getLabel());
                    }
                }
            }
        }
    }
}
