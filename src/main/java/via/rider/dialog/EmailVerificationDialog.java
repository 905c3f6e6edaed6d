/*
 * Shows a non-cancelable email verification dialog built from an Announcement. The title and body
 * fill two text views, and the announcement's buttons are matched by action to a dismiss button
 * and one action button for resending or opening mail. The constructor only stores its inputs;
 * onCreate inflates the layout, binds the views, fills them and, when an image URL is present,
 * loads it with Glide. Dismiss closes the dialog and then calls the dismiss listener with a null
 * view, while the action button reports the stored actionType to the action listener before
 * closing.
 */
package via.rider.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.MessageDialog;
import via.rider.components.ResizableImageView;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.logging.ViaLogger;
import via.rider.interfaces.AnnouncementActionListener;
import via.rider.util.AnnouncementHandler;

/**
 * Special Dialog for the Email Verification announcement type.
 */
public class EmailVerificationDialog extends MessageDialog implements View.OnClickListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(EmailVerificationDialog.class);

    private AnnouncementActionListener actionListener;
    private View.OnClickListener dismissListener;
    private Announcement announcement;
    private String imageUrl;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private CustomButton dismissButton;
    private CustomButton actionButton;
    private View buttonsDelimiter;
    private ResizableImageView welcomeImage;
    /**
     * Holds the action of the last RESEND_EMAIL or OPEN_MAIL button seen in onCreate, and stays
     * null if there was none.
     */
    private AnnouncementButtonAction actionType;

    public EmailVerificationDialog(@NonNull Activity activity, @Nullable Announcement announcement, String imageUrl,
                                   @NonNull View.OnClickListener dismissListener, @NonNull AnnouncementActionListener actionListener) {
        super(activity);
        this.actionListener = actionListener;
        this.dismissListener = dismissListener;
        this.announcement = announcement;
        this.imageUrl = imageUrl;
    }

    /**
     * Hiding a button also hides the delimiter between the buttons, so one empty label removes the
     * separator. onCreate shows the delimiter before the button loop, so this method can only turn
     * it off.
     */
    private void setButtonText(@NonNull CustomButton button, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        } else {
            buttonsDelimiter.setVisibility(View.GONE);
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
        // Validity rests only on AnnouncementHandler's content check of the stored announcement.
        return AnnouncementHandler.hasAnnouncementContent(announcement);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnDismiss) {
            LOGGER.debug("EmailVerification: welcome dialog: DISMISS");
            dismissSafely();
            if (dismissListener != null) {
                // The listener receives null rather than the clicked view, so it must not rely on
                // its argument.
                dismissListener.onClick(null);
            }
        } else if (id == R.id.btnAction) {
            LOGGER.debug("EmailVerification: welcome dialog: ACTION");
            if (actionListener != null) {
                // actionType is still null here if the announcement had no matching action button.
                actionListener.onAnnouncementButtonClick(actionType);
            }
            dismissSafely();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_email_verification);

        // Back press and outside touches cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.tvWelcomeHeader);
        messageView = findViewById(R.id.tvWelcomeMessage);
        welcomeImage = findViewById(R.id.ivWelcomeImage);

        dismissButton = findViewById(R.id.btnDismiss);
        actionButton = findViewById(R.id.btnAction);
        buttonsDelimiter = findViewById(R.id.dialogButtonsDelimiter);

        dismissButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // With no content, the text views and buttons keep whatever the layout defines.
        if (AnnouncementHandler.hasAnnouncementContent(announcement)) {
            setTextOrHide(titleView, announcement.getTitle());
            setTextOrHide(messageView, announcement.getBody());

            buttonsDelimiter.setVisibility(View.VISIBLE);

            if (announcement.getButtons() != null) {
                // Each button is matched by its action. A later button with the same action
                // overwrites the earlier label, and other actions are ignored.
                for (AnnouncementButton button : announcement.getButtons()) {
                    if (AnnouncementButtonAction.DISMISS.equals(button.getAction())) {
                        setButtonText(dismissButton, button.getLabel());
                    } else if (AnnouncementButtonAction.RESEND_EMAIL.equals(button.getAction()) ||
                            AnnouncementButtonAction.OPEN_MAIL.equals(button.getAction())) {
                        actionType = button.getAction();
                        setButtonText(actionButton, button.getLabel());
                    }
                }
            }
        }

        // Glide is bound to the application instance rather than the dialog, and it loads the
        // image without transformation or animation.
        if (!TextUtils.isEmpty(imageUrl)) {
            com.bumptech.glide.Glide.with(ViaRiderApplication.getInstance())
                    .load(imageUrl)
                    .dontTransform()
                    .dontAnimate()
                    .into(welcomeImage);
        }
    }
}
