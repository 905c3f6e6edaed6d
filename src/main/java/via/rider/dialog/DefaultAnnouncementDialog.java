/*
 * Provides a non-cancelable announcement dialog over a blurred-map theme; subclasses supply only
 * the layout. onCreate inflates that layout, finds views by fixed ids, wires the two buttons, and
 * fills them via updateViews from the Announcement and the AnnouncementType. The type decides
 * which server button actions count as positive or negative and which illustration appears. show()
 * opens the dialog only when the announcement has content. Clicks report to an optional listener
 * and then dismiss.
 */
package via.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.AnnouncementHandler;
import via.rider.util.TextFormatUtils;
import via.rider.util.TypefaceCache;
import via.rider.util.UserInactivityMonitor;

/**
 * Each subclass layout must contain the ids looked up in onCreate. The illustration's parent's
 * parent must also be a CardView, because updateViews casts it to one.
 */
public abstract class DefaultAnnouncementDialog extends Dialog implements View.OnClickListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(DefaultAnnouncementDialog.class);

    protected AnnouncementListener listener;
    private Announcement announcement;
    protected AnnouncementType type;
    private ImageView blurredScreen;
    protected Activity activity;

    protected ImageView illustration;
    protected CustomTextView titleText;
    protected CustomTextView subtitleText;
    protected CustomTextView messageText;
    protected CustomTextView positiveButton;
    protected CustomTextView negativeButton;

    /**
     * The type and listener are stored as given. A null listener still lets the buttons dismiss
     * the dialog.
     */
    public DefaultAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, AnnouncementListener listener) {
        super(activity, R.style.MapBlurredAnnouncementDialogTheme);
        this.activity = activity;
        this.listener = listener;
        this.announcement = announcement;
        this.type = type;
    }

    public abstract int getLayoutId();

    public AnnouncementButtonAction getNegativeAction() {
        return type.getNegativeAction();
    }

    public AnnouncementButtonAction getPositiveAction() {
        return type.getPositiveAction();
    }

    /**
     * Called from onCreate after the views are found, so it must not run earlier. Subclasses may
     * override it, and the base version assumes the title, message, buttons and illustration views
     * exist.
     */
    protected void updateViews() {
        if (announcement != null) {

            if (!TextUtils.isEmpty(announcement.getTitle())) {
                titleText.setText(announcement.getTitle());
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }

            if (subtitleText != null) {
                TextFormatUtils.bindTextOrHide(announcement.getSubtitle(), subtitleText);
            }

            if (!TextUtils.isEmpty(announcement.getBody())) {
                setBody(messageText, announcement);
                messageText.setVisibility(View.VISIBLE);
            } else {
                messageText.setVisibility(View.GONE);
            }

            // With a null or empty button list, the button and divider visibility stays as the
            // layout declares it.
            if (announcement.getButtons() != null && !announcement.getButtons().isEmpty()) {
                boolean positiveVisible = false;
                boolean negativeVisible = false;

                // Each button goes to whichever slot its action matches. A later match overwrites
                // an earlier label, and unmatched actions are ignored. For DISMISS, the negative
                // action is null, so no button can become negative and only the positive one can
                // show.
                for (AnnouncementButton button : announcement.getButtons()) {
                    AnnouncementButtonAction action = button.getAction();
                    if (action != null && action.equals(getPositiveAction())) {
                        positiveButton.setText(button.getLabel());
                        positiveVisible = true;
                    } else if (action != null && action.equals(getNegativeAction())) {
                        negativeButton.setText(button.getLabel());
                        negativeVisible = true;
                    }
                }

                negativeButton.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
                positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
                // The divider only separates two buttons, so it shows only when both are visible.
                findViewById(R.id.divider).setVisibility(negativeVisible && positiveVisible ? View.VISIBLE : View.GONE);

                // A lone negative button is styled like a primary action with a filled background,
                // white text and a medium typeface. Otherwise it gets the secondary look with a
                // white background, primary-colored text and a light typeface.
                if (!positiveVisible && negativeVisible) {
                    negativeButton.setBackgroundResource(R.drawable.selectable_primary_bg);
                    negativeButton.setTextColor(ContextCompat.getColor(activity, com.adyen.checkout.base.ui.R.color.white));
                    negativeButton.setTypeface(TypefaceCache.getTypeface(activity, activity.getResources().getString(R.string.typeface_medium)));
                } else {
                    negativeButton.setBackgroundResource(R.drawable.selectable_white_bg);
                    negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    negativeButton.setTypeface(TypefaceCache.getTypeface(activity, activity.getResources().getString(R.string.typeface_light)));
                }
            }
        }

        // An illustration id of -1 means the type has no image, and the view is hidden.
        if (type != null && type.getIllustrationId() != -1) {
            illustration.setImageResource(type.getIllustrationId());
            illustration.setVisibility(View.VISIBLE);
        } else
            illustration.setVisibility(View.GONE);

        // Setting each container's existing layout params back onto it makes the container and the
        // card request a new layout after the content above has changed.
        ViewGroup containerLayout = (ViewGroup) illustration.getParent();
        containerLayout.setLayoutParams(containerLayout.getLayoutParams());

        CardView card = (CardView) containerLayout.getParent();
        card.setLayoutParams(card.getLayoutParams());

        titleText.requestLayout();
        messageText.requestLayout();
        illustration.requestLayout();
    }

    /**
     * Every touch counts as user activity for the inactivity monitor before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        UserInactivityMonitor.getInstance().emitUserActivity();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Default body rendering as plain text. Subclasses can override it to format the body;
     * updateViews calls it only when the body is non-empty.
     */
    protected void setBody(TextView textView, Announcement announcement) {
        textView.setText(announcement.getBody());
    }

    /**
     * The listener runs before dismiss, so it can still act while the dialog is open. Clicks on
     * other views are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPositive:
                if (listener != null) {
                    listener.onPositiveClicked();
                }
                dismiss();
                break;
            case R.id.btnNegative:
                if (listener != null) {
                    listener.onNegativeClicked();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so one of the buttons must be
        // used.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(getLayoutId());

        illustration = (ImageView) findViewById(R.id.ivIllustration);
        titleText = (CustomTextView) findViewById(R.id.tvTitle);
        subtitleText = (CustomTextView) findViewById(R.id.tvSubTitle);
        messageText = (CustomTextView) findViewById(R.id.tvMessage);
        positiveButton = (CustomTextView) findViewById(R.id.btnPositive);
        negativeButton = (CustomTextView) findViewById(R.id.btnNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        blurredScreen = (ImageView) findViewById(R.id.ivBlurredScreen);

        updateViews();
    }

    /**
     * Announcements without content are never shown, and calling show for one has no effect.
     */
    @Override
    public void show() {
        if (AnnouncementHandler.hasAnnouncementContent(announcement)) {
            super.show();
        }
    }

    public interface AnnouncementListener {
        void onPositiveClicked();

        void onNegativeClicked();
    }

    /**
     * Each type pairs an illustration resource, where -1 means none, with the positive and
     * negative button actions that updateViews matches against the announcement's buttons. Several
     * types share the same illustration or the same action pair, so the type alone, not its
     * actions, distinguishes them.
     */
    public enum AnnouncementType {
        PASSENGERS_ESTIMATE(R.drawable.ic_illustration_passengers_estimate,
                AnnouncementButtonAction.ESTIMATE_YES,
                AnnouncementButtonAction.ESTIMATE_DISMISS),
        PASSENGERS_UPDATE_IMPOSSIBLE(R.drawable.ic_illustration_passengers_fail,
                AnnouncementButtonAction.UPDATE_IMPOSSIBLE_REBOOK,
                AnnouncementButtonAction.UPDATE_IMPOSSIBLE_DISMISS),
        PASSENGERS_UPDATE_POSSIBLE(-1,
                AnnouncementButtonAction.UPDATE_POSSIBLE,
                AnnouncementButtonAction.DISMISS),
        SKIP_BILLING_PROPOSAL(R.drawable.ic_illustration_skip_billing_proposal,
                AnnouncementButtonAction.OPEN_BILLING,
                AnnouncementButtonAction.DISMISS),
        SKIP_BILLING_PURCHASE(R.drawable.ic_illustration_skip_billing_purchase,
                AnnouncementButtonAction.OPEN_BILLING,
                AnnouncementButtonAction.DISMISS),
        QR_CODE_PERMISSION(R.drawable.ic_illustration_qr_code_permission,
                AnnouncementButtonAction.OPEN_CAMERA_PERMISSION,
                AnnouncementButtonAction.DISMISS),
        BOARD_RIDE(-1,
                AnnouncementButtonAction.BOARD_RIDE,
                AnnouncementButtonAction.DISMISS),
        SSO_LOGIN(R.drawable.ic_illustration_skip_billing_proposal,
                AnnouncementButtonAction.OPEN_SSO_LOGIN,
                AnnouncementButtonAction.DISMISS),
        /**
         * For this type and VIA_PASS, the negative slot opens billing instead of dismissing.
         */
        RIDE_CREDIT(R.drawable.ic_illustration_skip_billing_proposal,
                AnnouncementButtonAction.OPEN_PURCHASE_CREDIT,
                AnnouncementButtonAction.OPEN_BILLING),
        VIA_PASS(R.drawable.ic_illustration_skip_billing_proposal,
                AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM,
                AnnouncementButtonAction.OPEN_BILLING),
        RIDER_MISSING_CPF(R.drawable.ic_illustration_skip_billing_proposal,
                AnnouncementButtonAction.OPEN_WEBVIEW,
                AnnouncementButtonAction.DISMISS),
        TOURIST_MISSING_CPF(R.drawable.ic_illustration_skip_billing_proposal,
                AnnouncementButtonAction.OPEN_WEBVIEW,
                AnnouncementButtonAction.DISMISS),
        TERMS_AND_CONDITIONS(-1,
                AnnouncementButtonAction.ESTIMATE_YES,
                AnnouncementButtonAction.ESTIMATE_DISMISS),
        DELETE_ACCOUNT(-1,
                AnnouncementButtonAction.TRIGGER_DELETE_ACCOUNT,
                AnnouncementButtonAction.DISMISS),
        /**
         * Has no negative action, so at most one button can appear for this type.
         */
        DISMISS(-1,
                AnnouncementButtonAction.DISMISS,
                null);

        private int illustrationId;
        private AnnouncementButtonAction positiveAction;
        private AnnouncementButtonAction negativeAction;

        AnnouncementType(int illustrationId, AnnouncementButtonAction positiveAction, AnnouncementButtonAction negativeAction) {
            this.illustrationId = illustrationId;
            this.positiveAction = positiveAction;
            this.negativeAction = negativeAction;
        }

        public int getIllustrationId() {
            return illustrationId;
        }

        public AnnouncementButtonAction getNegativeAction() {
            return negativeAction;
        }

        public AnnouncementButtonAction getPositiveAction() {
            return positiveAction;
        }
    }
}
