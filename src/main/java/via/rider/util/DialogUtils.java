/*
 * Shows the app's message dialogs and starts the add-payment-method flow. The show helpers first
 * check isActivityAlive, then build a MessageDialog and hand it to one shared ActivityDialogQueue;
 * when the activity is not alive they return null. Adding a payment method depends on the rider
 * configuration. The web path requests verification details, registers a PaymentMethodCallback in
 * HandlerHolder and then launches the payment screen. The other path opens the edit payment
 * methods screen directly. Both paths need an active persona. Photo options and announcement
 * dialogs are shown directly, not through the queue.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.ViaRiderApplication;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.EditPaymentMethodsActivityKt;
import via.rider.activities.MapActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.builders.PaymentActivityBuilder;
import via.rider.components.MessageDialog;
import via.rider.dialog.DefaultAnnouncementDialog;
import via.rider.dialog.PhotoOptionsDialog;
import via.rider.dialog.SkipBillingAnnouncementDialog;
import via.rider.features.support.LogArchiver;
import via.rider.features.support.SupportEmailIntentBuilder;
import via.rider.frontend.entity.person.PersonaInfo;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.request.GetWebVerificationDetailsRequest;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.R;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.LocaleUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.interfaces.ProgressCallback;
import via.rider.managers.HandlerHolder;
import via.rider.util.dialogs.ActivityDialogQueue;

@Deprecated
public class DialogUtils {
    private final static ViaLogger logger = ViaLogger.getLogger(DialogUtils.class);

    /**
     * Static, so a single queue serves every activity that calls these helpers. Each enqueue
     * passes the target activity along with the dialog.
     */
    private final static ActivityDialogQueue dialogManager = new ActivityDialogQueue();

    /**
     * Opens the edit payment methods screen for the active persona with request code 14, the same
     * code the web path uses. Without a persona it only logs an error.
     */
    private static void showEditPaymentMethod(final ViaRiderBaseActivity activity) {
        final PersonaInfo activePersona = ProfileUtils.getActivePersona();
        if (activePersona == null) {
            logger.error("mustn't attempt to start edit payment method without persona");
            return;
        }
        // 14 is the request code for adding a payment method
        activity.startActivityForResultDefault(EditPaymentMethodsActivityKt.newIntent(activity, AccessFromScreenEnum.NotAvailable, activePersona.getPersonaId()), 14);
    }

    /**
     * Entry point used by the announcement dialog's positive button. It forwards its arguments
     * unchanged.
     */
    static void onAddPaymentClick(ViaRiderBaseActivity activity, View loadingView) {
        addPaymentMethod(activity, loadingView);
    }

    /**
     * Does nothing when the activity is not alive. The web-processor flag is resolved with false
     * as the fallback, and false selects the direct edit screen.
     */
    private static void addPaymentMethod(ViaRiderBaseActivity activity, View loadingView) {
        if (isActivityAlive(activity)) {
            boolean useWebPayment = ObjectUtils.resolveOrElse(() -> isWebPaymentProcessor(activity), false);

            if (useWebPayment) {
                final PersonaInfo activePersona = ProfileUtils.getActivePersona();
                if (activePersona == null) {
                    logger.error("mustn't attempt to add payment method without persona");
                    return;
                }

                // The loading view is optional, and every use of it is null-checked. It stays
                // visible until the request's error or response handler hides it.
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                // The loading view is hidden on both a response and an error.
                new GetWebVerificationDetailsRequest(
                    activity.getClientInfo(),
                    "",
                    activity.getCityId(),
                    "add_payment_method",
                    LocaleUtils.getLocale(activity),
                    null,
                    error -> {
                        // The error path hides the loading view here. The response path hides it
                        // inside onAddPaymentResponse.
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        onAddPaymentError(activity, error);
                    },
                    response -> onAddPaymentResponse(loadingView, activePersona, activity, response)
                ).send();
            } else {
                showEditPaymentMethod(activity);
            }
        }
    }
    /**
     * Alive means non-null and not finishing. A MapActivity must also report isMapNotPending. For
     * example, a MapActivity that is not finishing but whose map is pending counts as not alive,
     * so every show helper returns null and displays nothing.
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean isActivityAlive = activity != null && !activity.isFinishing();

        if (isActivityAlive && activity instanceof MapActivity) {
            isActivityAlive = ((MapActivity) activity).isMapNotPending();
        }
        return isActivityAlive;
    }

    /**
     * Reads the flag from the activity's local rider configuration. The only call is wrapped in
     * resolveOrElse above.
     */
    private static Boolean isWebPaymentProcessor(ViaRiderBaseActivity activity){
        return activity.getLocalRiderConfigRepository().getAppConfigurationMap().isWebPaymentProcessor();
    }

    /**
     * Shows the API error through the activity's own error dialog, then logs it under a tag naming
     * addPaymentMethod.onError.
     */
    private static void onAddPaymentError(ViaRiderBaseActivity activity, APIError error) {
        activity.showErrorDialog(error,null);
        logger.warning(DialogUtils.class.getSimpleName() + ".addPaymentMethod.onError", error);
    }

    /**
     * Hides the loading view first. The response must carry a non-empty URL. With a URL, a
     * PaymentMethodCallback bound to the persona is stored in HandlerHolder before the payment
     * screen, built from the same response, is started with request code 14. A null or empty URL
     * shows the generic server error dialog instead.
     */
    private static void onAddPaymentResponse(View loadingView, PersonaInfo activePersona, ViaRiderBaseActivity activity, WebVerificationResponse response) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        final String colorfulBackUrl = response.getUrl();
        if (!TextUtils.isEmpty(colorfulBackUrl)) {
            final PaymentActivityBuilder builder = new PaymentActivityBuilder();
            final PaymentMethodCallback callback = new PaymentMethodCallback(activePersona);

            // Registered before startActivityForResultDefault, so the handler is already set when
            // the payment screen starts.
            HandlerHolder.getInstance().setHandler(callback);

            activity.startActivityForResultDefault(builder.setActivity(activity)
                    .setWebVerificationResponse(response)
                    .setPersonaId(activePersona.getPersonaId())
                    .setAccessFromScreen(AccessFromScreenEnum.NotAvailable)
                    .build(),
                14);
        } else {
            showMessageDialog(activity, activity.getString(R.string.error_server));
        }
    }

    public static void ignore(ViaRiderBaseActivity activity){
        // empty method
    }
    /**
     * Unwraps ContextWrapper base contexts recursively until it finds an Activity. A null context,
     * or a chain that ends in a context that is neither an Activity nor a wrapper, gives null. For
     * example, a ContextThemeWrapper around an Activity returns that Activity after one step.
     */
    public static Activity getActivityFromContext(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Single OK button with no click action.
     */
    public static MessageDialog showMessageDialog(Activity activity, String message) {
        return showMessageDialogWithAction(activity, message, null);
    }

    /**
     * In RTL mode the message is wrapped by BidiUtils before it is logged and shown. The dialog is
     * not dismissible, so the user must press OK. The returned dialog has already been handed to
     * the queue.
     */
    public static MessageDialog showMessageDialogWithAction(Activity activity, String message, DialogInterface.OnClickListener onOkClickAction) {
        if (isActivityAlive(activity)) {
            if (BidiUtils.isRtlEnabled(activity)) {
                message = BidiUtils.wrapInRtlDirection(message);
            }

            logger.warning("AlertDialog: showing alert dialog with message = " + message);

            final MessageDialog dialog = new MessageDialog(activity).setMessageText(message).setDismissible(false).setPositiveButton(activity.getString(ridewithvia.mts.maricopamet.R.string.ok), onOkClickAction);
            dialogManager.enqueue(activity, dialog);
            return dialog;
        }

        return null;
    }

    /**
     * Like showMessageDialogWithAction, but with a caller-supplied button title and no RTL
     * wrapping of the message.
     */
    public static MessageDialog showMessageDialogWithButton(Activity activity, String message, String okButtonTitle, DialogInterface.OnClickListener onOkClickAction) {
        if (isActivityAlive(activity)) {
            logger.warning("AlertDialog: showing alert dialog with message = " + message + "; positive text = " + okButtonTitle);

            final MessageDialog dialog = new MessageDialog(activity).setMessageText(message).setDismissible(false).setPositiveButton(okButtonTitle, onOkClickAction);
            dialogManager.enqueue(activity, dialog);
            return dialog;
        }

        return null;
    }

    /**
     * Untitled two-button dialog. Empty button titles fall back to the OK and Cancel strings
     * inside showFullDialog.
     */
    public static MessageDialog showTwoButtonDialog(Activity activity, String message, String positiveButtonTitle, DialogInterface.OnClickListener onPositiveClickAction, String negativeButtonTitle, DialogInterface.OnClickListener onNegativeClickAction, boolean isDismissible) {
        return showFullDialog(activity, null, message, positiveButtonTitle, onPositiveClickAction, negativeButtonTitle, onNegativeClickAction, isDismissible);
    }

    public static MessageDialog showTitledDialog(Activity activity, String title, String message, String okButtonTitle) {
        return showTitledDialogWithButton(activity, title, message, okButtonTitle, null);
    }

    /**
     * Also returns null for a null or empty message, so no dialog is built without body text.
     */
    public static MessageDialog showTitledDialogWithButton(Activity activity, String title, String message, String okButtonTitle, DialogInterface.OnClickListener onOkClickAction) {
        if (isActivityAlive(activity) && !TextUtils.isEmpty(message)) {
            logger.warning("AlertDialog: showing alert dialog with title = " + title + "; message = " + message);

            final MessageDialog dialog = new MessageDialog(activity).setTitleText(title).setMessageText(message).setDismissible(false).setPositiveButton(okButtonTitle, onOkClickAction);
            dialogManager.enqueue(activity, dialog);
            return dialog;
        }

        return null;
    }

    /**
     * The only builder here that lets the caller choose dismissibility. For example, a null
     * negativeButtonTitle becomes the localized Cancel string.
     */
    public static MessageDialog showFullDialog(Activity activity, String title, String message, String positiveButtonTitle, DialogInterface.OnClickListener onPositiveClickAction, String negativeButtonTitle, DialogInterface.OnClickListener onNegativeClickAction, boolean isDismissible) {
        if (isActivityAlive(activity)) {
            logger.warning("AlertDialog: showing alert dialog with title = " + title + "; message = " + message + "; positive button = " + positiveButtonTitle + "; negative button = " + negativeButtonTitle);

            final MessageDialog dialog = new MessageDialog(activity).setTitleText(title).setMessageText(message).setDismissible(isDismissible).setPositiveButton(TextUtils.isEmpty(positiveButtonTitle) ? activity.getString(ridewithvia.mts.maricopamet.R.string.ok) : positiveButtonTitle, onPositiveClickAction).setNegativeButton(TextUtils.isEmpty(negativeButtonTitle) ? activity.getString(ridewithvia.mts.maricopamet.R.string.cancel) : negativeButtonTitle, onNegativeClickAction);
            dialogManager.enqueue(activity, dialog);
            return dialog;
        }

        return null;
    }

    /**
     * A null options array is replaced by the default photo options from resources. The dialog is
     * not cancelable and is shown directly rather than queued.
     */
    public static void showPhotoOptionsDialog(Activity activity, PhotoOptionsDialog.PhotoOptionsListener listener, String[] options) {
        if (isActivityAlive(activity)) {
            if (options == null) {
                options = activity.getResources().getStringArray(ridewithvia.mts.maricopamet.R.array.photo_options_create);
            }

            final PhotoOptionsDialog dialog = new PhotoOptionsDialog(activity, options, listener);
            dialog.setCancelable(false);
            dialog.showDialog();
        }
    }

    public static void showConnectionErrorDialog(@NonNull Activity activity) {
        showConnectionErrorDialogWithAction(activity, null);
    }

    /**
     * Uses the fixed no-connection message with a single OK button. It is non-dismissible and
     * nothing is returned to the caller.
     */
    public static void showConnectionErrorDialogWithAction(Activity activity, DialogInterface.OnClickListener onOkButtonClickListener) {
        if (isActivityAlive(activity)) {
            logger.warning("AlertDialog: showing connection dialog");

            final MessageDialog messageDialog = new MessageDialog(activity).setMessageText(activity.getResources().getString(ridewithvia.mts.maricopamet.R.string.no_connection_error)).setPositiveButton(activity.getString(ridewithvia.mts.maricopamet.R.string.ok), onOkButtonClickListener).setDismissible(false);
            dialogManager.enqueue(activity, messageDialog);
        }
    }

    /**
     * Enqueues the dialog as given, without the isActivityAlive check the other helpers apply.
     */
    public static void showDialog(Activity activity, MessageDialog dialog){
        dialogManager.enqueue(activity, dialog);
    }


    /**
     * Builds a skip-billing announcement dialog. Each button click is logged with a source taken
     * from the activity type: booking for MapActivity, ride_credit for RideCreditActivity and
     * viapass for ViaPassActivity. Other activities log no source. In both buttons the caller's
     * listener, if any, runs before the analytics event.
     */
    public static void showAnnouncementDialog(final ViaRiderBaseActivity activity, Announcement announcement, DefaultAnnouncementDialog.AnnouncementType announcementType, DefaultAnnouncementDialog.AnnouncementListener listener, View loadingView) {
        // This map is shared by both button handlers. Each click puts the action key, replacing
        // the value from any earlier click.
        HashMap<String, String> eventProperties = new HashMap<>();

        if (activity instanceof MapActivity) {
            eventProperties.put("source", "booking");
        } else if (activity instanceof RideCreditActivity) {
            eventProperties.put("source", "ride_credit");
        } else if (activity instanceof ViaPassActivity){
            eventProperties.put("source", "viapass");
        }

        DefaultAnnouncementDialog skipBillingAnnouncementDialog = new SkipBillingAnnouncementDialog(activity, announcementType, announcement,
                new DefaultAnnouncementDialog.AnnouncementListener() {

                    @Override
                    public void onPositiveClicked() {
                        if (listener != null) {
                            listener.onPositiveClicked();
                        }

                        eventProperties.put("action", "billing_page");
                        AnalyticsLogger.logCustomProperty("goto_billing_announcement_interaction", MParticle.EventType.Transaction, eventProperties);

                        // For example, a rider with no default personal payment method and no
                        // corporate persona goes to the add-payment flow. A rider with either one
                        // goes to the credit card edit screen.
                        if (!ProfileUtils.hasDefaultPersonalPaymentMethod() && !ProfileUtils.hasCorporatePersona()) {
                            onAddPaymentClick(activity, loadingView);
                        } else {
                            Intent intent = EditCreditCardActivity.createIntent(activity);
                            activity.startActivityDefault(intent);
                        }
                    }

                    @Override
                    public void onNegativeClicked() {
                        if (listener != null) {
                            listener.onNegativeClicked();
                        }

                        eventProperties.put("action", "cancel");
                        AnalyticsLogger.logCustomProperty("goto_billing_announcement_interaction", MParticle.EventType.Transaction, eventProperties);
                    }
                });

        // The dialog is always constructed but is shown only when the announcement has content and
        // the activity is not finishing, destroyed or changing configuration. It bypasses the
        // dialog queue.
        if (AnnouncementHandler.hasAnnouncementContent(announcement) && !activity.isFinishing() && !activity.isDestroyed() && !activity.isChangingConfigurations()) {
            skipBillingAnnouncementDialog.show();
        }
    }

    /**
     * @return null when activity is not alive
     */
    public static MessageDialog showPhoneVerificationErrorDialog(@NonNull Activity activity, @NonNull String message, @NonNull PhoneVerificationGeneralError error, @Nullable ProgressCallback progressCallback,@NonNull DialogInterface.OnClickListener onCancelClicked) {
       // The dialog shows error.getMessage(), not the message argument. The message argument is
       // only the fallback email body in onContactUsClicked. The dialog is non-dismissible.
       if (isActivityAlive(activity)) {
           return showTwoButtonDialog(
               activity,
               error.getMessage(),
               activity.getResources().getString(ridewithvia.mts.maricopamet.R.string.verify_phone_contact_us),
               ((dialog, which) ->
                   onContactUsClicked(progressCallback, error, message, activity, dialog, which)
               ),
               activity.getResources().getString(ridewithvia.mts.maricopamet.R.string.cancel),
               onCancelClicked,
               false
           );
       }

       return null;
    }


    /**
     * Opens a chooser for the support email intent. The body is the error's contact-us body when
     * that object exists and its body is non-empty; otherwise it is the given message. For
     * example, a null getContactUs() uses message. The optional progress callback gets onStart
     * before the chooser is launched and onFinish after the startActivity call returns.
     */
    private static void onContactUsClicked(ProgressCallback progressCallback, PhoneVerificationGeneralError error, String message, Activity activity, DialogInterface dialog, int which) {
        if (progressCallback != null) {
            progressCallback.onStart();
        }

        activity.startActivity(
            Intent.createChooser(
                new SupportEmailIntentBuilder(new LogArchiver(ViaRiderApplication.getInstance()))
                    .buildContactEmailIntent(
                        error.getContactUs(),
                        error.getContactUs() == null || TextUtils.isEmpty(error.getContactUs().getBody()) ? message : error.getContactUs().getBody()
                    ),
                activity.getResources().getString(ridewithvia.mts.maricopamet.R.string.contact_via)
            )
        );

        if (progressCallback != null) {
            progressCallback.onFinish();
        }
    }

}
