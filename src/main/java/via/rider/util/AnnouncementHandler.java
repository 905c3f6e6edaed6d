/*
 * Turns a server announcement into one dialog and reports whether it was shown.
 * showAnnouncementFromScreen first checks that the announcement has a title, subtitle or body,
 * then picks a dialog from the first button action that matches, tested in a fixed order. Each
 * dialog gets an inner listener that does the action first (opening a URL, the login page, or the
 * credit or pass screen) and then passes the click to the caller's optional listener. The
 * showApiError methods send an APIError's announcement down the same path. handleAddPaymentError
 * shows its own reminder dialog with separate analytics events. All methods are static, and the
 * logger is the only shared state.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.enums.AccessFromScreenEnum;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.analytics.logs.billing.AddPmDialogClickEvent;
import via.rider.analytics.logs.billing.AddPmDialogImpressionEvent;
import via.rider.dialog.ConfigurableAnnouncementDialog;
import via.rider.dialog.CpfReminderDialog;
import via.rider.dialog.DefaultAnnouncementDialog.AnnouncementListener;
import via.rider.dialog.DefaultAnnouncementDialog.AnnouncementType;
import via.rider.dialog.LoginAnnouncementDialog;
import via.rider.dialog.MissingCpfDialog;
import via.rider.dialog.PrescheduledRideAnnouncementDialog;
import via.rider.dialog.SsoLoginAnnouncementDialog;
import via.rider.dialog.UrlAnnouncementDialog;
import via.rider.features.delete_account.dialog.DeleteAccountDialog;
import via.rider.infra.R;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ObjectUtils;
import via.rider.util.login.LoginFlow;

public class AnnouncementHandler {

    /**
     * Used by all methods; getLogger gives the URL dialog's listener access to it.
     */
    private static ViaLogger logger = ViaLogger.getLogger(AnnouncementHandler.class);

    static ViaLogger getLogger() {
        return logger;
    }

    /**
     * Package-level entry points that pass straight to the private helpers; a null url is recorded
     * as is.
     */
    static void trackCtaClick(String url) {
        logSignupFailureCta(url);
    }

    /**
     * Passes a negative click on to the caller's listener when one is given; a null listener is
     * ignored.
     */
    static void notifyNegative(AnnouncementListener listener) {
        fireNegative(listener);
    }

    static void notifyPositive(AnnouncementListener listener) {
        firePositive(listener);
    }

    /**
     * True when any button's action name equals the requested action's name, ignoring case;
     * buttons with no action are skipped. The button list must not be null, and an empty list
     * gives false.
     */
    public static boolean hasButtonAction(Announcement announcement, AnnouncementButtonAction action) {
        for (AnnouncementButton button : announcement.getButtons()) {
            if (button.getAction() != null && action.getActionName().equalsIgnoreCase(button.getAction().getActionName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * DELETE_ACCOUNT and DISMISS announcements both use this dialog, told apart only by the type
     * passed in; clicks go unchanged to the optional listener.
     */
    private static void showDeleteAccountDialog(ViaRiderBaseActivity activity, AnnouncementType type, Announcement announcement, AnnouncementListener listener) {
        new DeleteAccountDialog(activity, type, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                notifyPositive(listener);
            }

            @Override
            public void onNegativeClicked() {
                notifyNegative(listener);
            }
        }).show();
    }

    /**
     * This dialog takes no announcement type; both clicks pass straight through to the optional
     * listener.
     */
    private static void showCancelPrescheduledDialog(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener) {
        new PrescheduledRideAnnouncementDialog(activity, announcement,  new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                notifyPositive(listener);
            }

            @Override
            public void onNegativeClicked() {
                notifyNegative(listener);
            }
        }).show();
    }

    private static void showDeleteAccountAnnouncement(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener) {
        showDeleteAccountDialog(activity,AnnouncementType.DELETE_ACCOUNT, announcement, listener);
    }

    private static void showDismissAnnouncement(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener) {
        showDeleteAccountDialog(activity,AnnouncementType.DISMISS, announcement, listener);
    }

    private static void showSsoLoginDialog(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener, View loadingOverlay) {
        new SsoLoginAnnouncementDialog(activity, AnnouncementType.SSO_LOGIN, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                // A login page opens once for each OPEN_SSO_LOGIN button, so two such buttons open
                // it twice. The overlay callback does nothing when loadingOverlay is null.
                for (AnnouncementButton button : announcement.getButtons()) {
                    if (AnnouncementButtonAction.OPEN_SSO_LOGIN.equals(button.getAction())) {
                        LoginFlow.openLoginPage(activity, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SignUp,
                                overlayLoadingListener(loadingOverlay));
                    }
                }
                if (listener != null) {
                    listener.onPositiveClicked();
                }
                // The CTA event is logged with a null url after the caller's listener runs; the
                // login-screen dialog below logs no such event.
                trackCtaClick(null);
            }

            @Override
            public void onNegativeClicked() {
                notifyNegative(listener);
            }
        }).show();
    }

    /**
     * Shows the login page's loading state on the overlay; does nothing when there is no overlay.
     */
    private static LoginFlow.LoadingListener overlayLoadingListener(View loadingOverlay) {
        return (visible) -> {
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
    }

    /**
     * Follows the SSO flow above but opens the login page for OPEN_LOGIN_SCREEN buttons. It still
     * builds the dialog with the SSO_LOGIN type and logs no CTA event.
     */
    private static void showLoginScreenDialog(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener, View loadingOverlay) {
        new LoginAnnouncementDialog(activity, AnnouncementType.SSO_LOGIN, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                for (AnnouncementButton button : announcement.getButtons()) {
                    if (AnnouncementButtonAction.OPEN_LOGIN_SCREEN.equals(button.getAction())) {
                        LoginFlow.openLoginPage(activity, LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.SignUp,
                                overlayLoadingListener(loadingOverlay));
                    }
                }
                if (listener != null) {
                    listener.onPositiveClicked();
                }
            }

            @Override
            public void onNegativeClicked() {
                notifyNegative(listener);
            }
        }).show();
    }

    /**
     * Positive opens the ride-credit screen, flagged as opened from an announcement, for a result
     * under request code 8; negative opens the card editor. In both cases the screen starts before
     * the caller's listener is told.
     */
    private static void showRideCreditDialog(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener) {
        new ConfigurableAnnouncementDialog(activity, AnnouncementType.RIDE_CREDIT, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                Intent intent = RideCreditActivity.createIntentWithAnnouncementFlag(activity,true);
                activity.startActivityForResultDefault(intent, 8);
                notifyPositive(listener);
            }

            @Override
            public void onNegativeClicked() {
                Intent intent = EditCreditCardActivity.createIntent(activity);
                activity.startActivityDefault(intent);
                notifyNegative(listener);
            }
        }).show();
    }

    /**
     * Same shape as the ride-credit dialog but for the pass screen, with request code 10 and the
     * announcement flag put on the intent as a string-keyed extra.
     */
    private static void showViaPassDialog(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener) {
        new ConfigurableAnnouncementDialog(activity, AnnouncementType.VIA_PASS, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                Intent intent = ViaPassActivity.createIntent(activity);
                intent.putExtra("via.rider.activities.RideCreditActivity.EXTRA_OPEN_FROM_ANNOUNCEMENT", true);
                activity.startActivityForResultDefault(intent, 10);
                notifyPositive(listener);
            }

            @Override
            public void onNegativeClicked() {
                Intent intent = EditCreditCardActivity.createIntent(activity);
                activity.startActivityDefault(intent);
                notifyNegative(listener);
            }
        }).show();
    }

    private static void showUrlDialog(Activity activity, Announcement announcement, AnnouncementListener listener) {
        // No announcement type is given to this dialog.
        new UrlAnnouncementDialog(activity, null, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                // With several OPEN_URL buttons the last one's url wins, because the loop keeps
                // going after a match.
                String url = null;
                for (AnnouncementButton button : announcement.getButtons()) {
                    if (AnnouncementButtonAction.OPEN_URL.equals(button.getAction())) {
                        url = ObjectUtils.resolveOrNull(() -> getUrl(button));
                    }
                }
                // A missing url only logs a warning; the caller's listener and the CTA event still
                // run. %S prints the url upper-cased in the debug log.
                if (url != null) {
                    getLogger().debug(String.format("url %1$S for announcement %2$s was found. Opening website", url, announcement.getAnnouncementId()));
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    getLogger().warning(String.format("url for announcement %1$s was not found", announcement.getAnnouncementId()));
                }
                if (listener != null) {
                    listener.onPositiveClicked();
                }
                trackCtaClick(url);
            }

            private static String getUrl(AnnouncementButton button) {
                return button.getActionData().getUrl();
            }

            @Override
            public void onNegativeClicked() {
                notifyNegative(listener);
            }
        }).show();
    }

    /**
     * showAnnouncementFromScreen picks this for OPEN_WEBVIEW buttons; clicks pass through to the
     * optional listener.
     */
    private static void showRiderMissingCpfDialog(ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener) {
        new MissingCpfDialog(activity, AnnouncementType.RIDER_MISSING_CPF, announcement, new AnnouncementListener() {
            @Override
            public void onPositiveClicked() {
                notifyPositive(listener);
            }

            @Override
            public void onNegativeClicked() {
                notifyNegative(listener);
            }
        }).show();
    }

    /**
     * Shows the CPF reminder when the error carries announcement text. An impression event is
     * logged before the dialog opens, and a click event only on the negative button; the positive
     * button does nothing. A null error, or one whose announcement has no title, subtitle or body,
     * gets the generic server error message instead.
     */
    public static void handleAddPaymentError(ViaRiderBaseActivity activity, APIError error, String addPmExperienceVar, String addPmExperienceExpName) {
        if (error != null && hasAnnouncementContent(error.getAnnouncement())) {
            AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                    new AddPmDialogImpressionEvent("add_pm_blocker", "local_users_only", addPmExperienceVar, addPmExperienceExpName));
            new CpfReminderDialog(activity, AnnouncementType.TOURIST_MISSING_CPF, error.getAnnouncement(), new AnnouncementListener() {
                @Override
                public void onPositiveClicked() {
                }

                @Override
                public void onNegativeClicked() {
                    AnalyticsComponent.get().getAnalyticsTracker().trackAnalyticsLog(
                            new AddPmDialogClickEvent("add_pm_blocker", "local_users_only", addPmExperienceVar, addPmExperienceExpName, "ok", "back"));
                }
            }).show();
        } else {
            DialogUtils.showMessageDialog(activity, activity.getString(R.string.error_server));
        }
    }

    public static boolean hasAnnouncementContent(Announcement announcement) {
        // Null-safe: title "Hi" with an empty body and subtitle gives true; all three null or
        // empty gives false.
        return announcement != null && (!TextUtils.isEmpty(announcement.getBody()) || !TextUtils.isEmpty(announcement.getTitle()) || !TextUtils.isEmpty(announcement.getSubtitle()));
    }

    private static void logSignupFailureCta(@Nullable String url) {
        // HashMap accepts a null value, so a null url is sent as a null "url" property.
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        AnalyticsLogger.logCustomProperty(
                "signup_rider_info_failure_cta_click",
                MParticle.EventType.Navigation,
                map);
    }

    private static void fireNegative(AnnouncementListener listener) {
        if (listener != null) {
            listener.onNegativeClicked();
        }

    }

    private static void firePositive(AnnouncementListener listener) {
        if (listener != null) {
            listener.onPositiveClicked();
        }

    }

    public static boolean showAnnouncement(@NonNull ViaRiderBaseActivity activity, @NonNull Announcement announcement, AnnouncementListener listener,
                                           View loadingOverlay) {
        // Same as showAnnouncementFromScreen with no source screen.
        return showAnnouncementFromScreen(activity, announcement, listener, loadingOverlay, null);
    }

    public static boolean showAnnouncementFromScreen(@NonNull ViaRiderBaseActivity activity, Announcement announcement, AnnouncementListener listener,
                                                        View loadingOverlay, AccessFromScreenEnum accessedFrom) {
        // An announcement with no text returns false and shows nothing.
        if (!hasAnnouncementContent(announcement)) {
            return false;
        }

        // Order decides: an announcement with both OPEN_URL and DISMISS buttons gets the URL
        // dialog, since the first matching action wins. Each check scans the whole button list
        // again.
        if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_URL)) {
            showUrlDialog(activity, announcement, listener);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_SSO_LOGIN)) {
            showSsoLoginDialog(activity, announcement, listener, loadingOverlay);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_LOGIN_SCREEN)) {
            showLoginScreenDialog(activity, announcement, listener, loadingOverlay);
            // This branch shows the dialog yet returns false, so callers see it as not shown.
            return false;
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_PURCHASE_CREDIT)) {
            showRideCreditDialog(activity, announcement, listener);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM)) {
            showViaPassDialog(activity, announcement, listener);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.OPEN_WEBVIEW)) {
            showRiderMissingCpfDialog(activity, announcement, listener);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.CANCEL_PRESCHEDULED_RIDE)) {
            showCancelPrescheduledDialog(activity, announcement, listener);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.TRIGGER_DELETE_ACCOUNT)) {
            showDeleteAccountAnnouncement(activity, announcement, listener);
        } else if (hasButtonAction(announcement, AnnouncementButtonAction.DISMISS)) {
            showDismissAnnouncement(activity, announcement, listener);
        } else {
            // None of the handled actions is present on any button, so nothing is shown.
            return false;
        }
        return true;
    }

    public static boolean showApiError(@NonNull ViaRiderBaseActivity activity, @NonNull APIError error) {
        // Passes no listener and no overlay.
        return showApiErrorWithView(activity, error, null, null);
    }

    public static boolean showApiErrorWithCallback(@NonNull ViaRiderBaseActivity activity, @NonNull APIError error,
                                           AnnouncementListener listener) {
        return showApiErrorWithView(activity, error, listener, null);
    }

    public static boolean showApiErrorWithView(@NonNull ViaRiderBaseActivity activity, @NonNull APIError error,
                                               AnnouncementListener listener, View loadingOverlay) {
        // Returns false when the error's announcement is null or has no text. Otherwise it returns
        // what showAnnouncementFromScreen reports, and that method repeats the content check.
        if (hasAnnouncementContent(error.getAnnouncement())) {
            return showAnnouncementFromScreen(activity, error.getAnnouncement(), listener, loadingOverlay, null);
        }
        return false;
    }
}
