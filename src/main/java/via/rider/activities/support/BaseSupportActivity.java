package via.rider.activities.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import via.rider.adapters.support.SupportCenterAdapter;
import via.rider.controllers.SupportChatController;
import via.rider.features.heartbeat.HeartBeatManager;
import via.rider.features.support.SupportEmailProvider;
import via.rider.features.support.SupportEmailSender;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.account.ContactSupportItem;
import via.rider.frontend.entity.support.account.ContactSupportItemOption;
import via.rider.frontend.entity.support.account.ContactSupportLegalItemLinks;
import via.rider.frontend.request.GetSupportActionDetailsRequest;
import via.rider.frontend.request.GetSupportActionsListRequest;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.frontend.response.GetSupportActionsListResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.Optional;
import via.rider.interfaces.ProgressListener;
import via.rider.util.DialogUtils;

/**
 * Base screen for the support center. It reacts to clicks on support actions by fetching action
 * details, opening an email client, a help center or a web page, and it logs analytics for
 * impressions, resets and incident clicks. onSupportActionClicked is the hub: it checks
 * connectivity, logs the click, then dispatches on the action's list type. Action details arrive
 * through a request callback that starts SupportActionActivity with request code 2048, and the
 * result returns through onActivityResult to the subclass's onActionExecuted. onCreate builds the
 * SupportChatController, which the click paths use.
 */
public abstract class BaseSupportActivity extends HiltBaseSupportActivity implements SupportCenterAdapter.SupportCenterListener, ProgressListener {
    private static final ViaLogger LOGGER = ViaLogger.getLogger(BaseSupportActivity.class);
    /**
     * Holds the latest subscription returned by openSupportCenter; finish disposes it and clears
     * the field.
     */
    private Disposable disposable;
    /**
     * Assigned in onCreate, so it is null before that runs.
     */
    protected SupportChatController supportChatController;
    SupportEmailSender supportEmailSender;
    HeartBeatManager heartBeatManager;
    SupportEmailProvider mSupportSettings;

    /**
     * Sends a support email with logs to the given address, passing the stored credentials (or
     * null when none exist) and the last known ride id. If no app can handle the email,
     * ActivityNotFoundException is caught and a long toast is shown instead.
     */
    private void startEmailApp(String email, View view) {
        disableClickTemporarily(view);
        try {
            this.supportEmailSender.sendEmailWithLogs(this.credentialsRepository.getCredentials().orElse(null), email, getLastKnownRideId());
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, getString(ridewithvia.mts.maricopamet.R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static accessor that the analytics maps in onReset and logImpression use to read the ride
     * status string.
     */
    static String rideStatusName(BaseSupportActivity baseSupportActivity) {
        return baseSupportActivity.getRideStatusString();
    }

    /**
     * Gives the enum name of the heartbeat's current ride status, or the literal text "null" when
     * there is none, so the analytics value is never a Java null.
     */
    private String getRideStatusString() {
        RideStatus status = this.heartBeatManager.getRideStatus();
        return status != null ? status.name() : "null";
    }

    /**
     * Prefers the action's own email address. A null action, or one whose email is null or empty,
     * falls back to the configured support address.
     */
    private String getSupportEmail(@Nullable SupportAction supportAction) {
        String email = null;
        if (supportAction != null) {
            email = supportAction.getEmail();
        }
        if (!TextUtils.isEmpty(email)) {
            return email;
        }
        return this.mSupportSettings.getSupportEmail();
    }

    private static void enableClick(View view) {
        view.setClickable(true);
    }

    /**
     * Passes the original action, its details and all of this activity's intent extras to
     * SupportActionActivity. Request code 2048 lets onActivityResult route the result to
     * onActionExecuted. The chat controller is then asked to notify after 500 ms.
     */
    private void openActionDetails(SupportAction supportAction, GetSupportActionDetailsResponse getSupportActionDetailsResponse) {
        LOGGER.debug("Support: get action details response");
        Intent intent = new Intent(this, SupportActionActivity.class);
        intent.putExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ORIGINAL_ACTION_EXTRA", supportAction);
        intent.putExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ACTION_DETAILS_EXTRA", getSupportActionDetailsResponse);
        intent.putExtras(getIntent());
        startActivityForResultDefault(intent, 2048);
        this.supportChatController.scheduleNotify(false, 500L);
    }

    /**
     * Turns off the loading state set by requestActionDetails before showing the error dialog.
     */
    private void onActionDetailsError(APIError apiError) {
        LOGGER.warning("Support: get action details error");
        onLoadingStateChanged(false);
        showErrorDialog(apiError, null);
    }

    /**
     * Blocks repeat taps by making the view unclickable and re-enabling it 1000 ms later through
     * the view's message queue. A null view is skipped; onSupportActionClicked passes null for
     * email actions.
     */
    private void disableClickTemporarily(@NonNull View view) {
        if (view != null) {
            view.setClickable(false);
            view.postDelayed(() -> enableClick(view), 1000L);
        }
    }

    /**
     * This adapter callback, like the link, option and contact callbacks below, does nothing in
     * this base class unless a subclass overrides it.
     */
    @Override
    public void onItemExpanded(@NonNull @NotNull int position) {
    }

    @Override
    public void onLinkClicked(@NonNull ContactSupportItemOption contactSupportItemOption) {
    }

    @Override
    public void onOptionClicked(@NonNull ContactSupportLegalItemLinks contactSupportLegalItemLinks) {
    }

    /**
     * Logs a help center click with the ride id, ride status and screen origin. The status is
     * reported only when the screen was started inside a ride and a ride id is stored; otherwise
     * it is the text "null".
     */
    @Override
    public void onReset() {
        AnalyticsLogger.logCustomProperty("help_center_click", MParticle.EventType.Transaction, new HashMap<String, String>() {
            {
                put("ride_id", BaseSupportActivity.this.getRideIdString());
                put("ride_status", BaseSupportActivity.this.isStartedInRide() && BaseSupportActivity.this.rideRepository.getRideId().isPresent() ? BaseSupportActivity.rideStatusName(BaseSupportActivity.this) : "null");
                put("origin", BaseSupportActivity.this.getOrigin());
            }
        });
    }

    /**
     * Reads the origin extra and falls back to "side_menu" when it is absent or empty.
     */
    protected String getOrigin() {
        String origin = getIntent().getStringExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN");
        return TextUtils.isEmpty(origin) ? "side_menu" : origin;
    }

    /**
     * Same pattern as getOrigin, with a different extra key and "support_center" as the fallback.
     */
    protected String getIncidentOrigin() {
        String incidentOrigin = getIntent().getStringExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN");
        return TextUtils.isEmpty(incidentOrigin) ? "support_center" : incidentOrigin;
    }

    /**
     * Long.MIN_VALUE marks that no ride id is known. The intent extra wins, and the stored ride id
     * is used only when the extra is absent and the screen was started in a ride. For example, no
     * extra, started in a ride and stored id 42 gives "42"; no extra and not in a ride gives
     * "null".
     */
    protected String getRideIdString() {
        Long rideId = getIntent().getLongExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_RIDE_ID", Long.MIN_VALUE);
        if (rideId.longValue() == Long.MIN_VALUE && isStartedInRide() && this.rideRepository.getRideId().isPresent()) {
            rideId = this.rideRepository.getRideId().orElse(Long.MIN_VALUE);
        }
        return rideId.longValue() != Long.MIN_VALUE ? String.valueOf(rideId) : "null";
    }

    /**
     * Logs an impression with the same ride id, status and origin fields as onReset, under a
     * different event name and event type.
     */
    protected void logImpression() {
        AnalyticsLogger.logCustomProperty("support_center_impression", MParticle.EventType.Other, new HashMap<String, String>() {
            {
                put("ride_id", BaseSupportActivity.this.getRideIdString());
                put("ride_status", BaseSupportActivity.this.isStartedInRide() && BaseSupportActivity.this.rideRepository.getRideId().isPresent() ? BaseSupportActivity.rideStatusName(BaseSupportActivity.this) : "null");
                put("origin", BaseSupportActivity.this.getOrigin());
            }
        });
    }

    /**
     * Throttles the tapped view, then opens the email app for the action's address or the default
     * support address.
     */
    protected void onSendUsFeedbackClick(@Nullable SupportAction supportAction, View view) {
        LOGGER.info("SupportCenter: onSendUsFeedbackClick");
        disableClickTemporarily(view);
        startEmailApp(getSupportEmail(supportAction), view);
    }

    /**
     * When no credentials are stored, nothing happens and no loading indicator appears. Otherwise
     * loading is shown and the details request is sent with the city, the client info and the
     * optional ride id override. Success opens the details screen; failure clears loading and
     * shows an error.
     */
    protected void requestActionDetails(@NonNull SupportAction supportAction, @Nullable Long rideIdOverride) {
        Optional<WhoAmI> credentials = this.credentialsRepository.getCredentials();
        if (credentials.isPresent()) {
            onLoadingStateChanged(true);
            new GetSupportActionDetailsRequest(credentials.get(), getCityId(), getClientInfo(), "1", rideIdOverride, supportAction.getActionId(),
                    response -> openActionDetails(supportAction, response),
                    apiError -> onActionDetailsError(apiError)).send();
        }
    }

    /**
     * Sends the support actions list request. The caller supplies both listeners, and nothing here
     * changes the loading state.
     */
    protected void requestSupportActions(@NonNull WhoAmI whoAmI, @Nullable Long rideId, @NonNull ResponseListener<GetSupportActionsListResponse> responseListener, @NonNull ErrorListener errorListener) {
        new GetSupportActionsListRequest(whoAmI, getCityId(), getClientInfo(), "1", rideId, responseListener, errorListener).send();
    }

    @Override
    public void onContactClicked(@NonNull ContactSupportItem contactSupportItem) {
    }

    /**
     * Without connectivity, only a connection error dialog is shown and nothing is logged.
     */
    @Override
    public void onSupportActionClicked(@NonNull SupportAction supportAction) {
        LOGGER.debug("SupportCenter: onSupportActionClick " + supportAction);
        if (ConnectivityUtils.isConnected(this)) {
            logIncidentClick(supportAction.getActionId());
            // View fetches details and Email opens the mail app. HelpCenter and Web do nothing
            // when the action parameters are null, and all other types are ignored.
            switch (supportAction.getActionInfo().getActionListType()) {
                case ActionTypeView:
                    requestActionDetails(supportAction, getActionRideIdOverride());
                    break;
                case ActionTypeEmail:
                    LOGGER.info("SupportCenter: click on platforms email");
                    // A null view is passed, so no click throttling applies on this path.
                    onSendUsFeedbackClick(supportAction, null);
                    break;
                case ActionTypeHelpCenter:
                    LOGGER.info("SupportCenter: click on faq");
                    if (supportAction.getActionInfo().getActionParameters() != null) {
                        // The returned subscription is kept so finish can dispose it.
                        this.disposable = this.supportChatController.openSupportCenter(supportAction.getActionInfo().getActionParameters().getHelpCenterUrl(), supportAction.getActionInfo().getActionParameters().getCategoryId());
                    }
                    break;
                case ActionTypeWeb:
                    if (supportAction.getActionInfo().getActionParameters() != null) {
                        onLoadingStateChanged(true);
                        Intent intent = new Intent(this, SupportCenterWebViewActivity.class);
                        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", supportAction.getActionInfo().getActionParameters().getUrl());
                        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getString(ridewithvia.mts.maricopamet.R.string.support_title));
                        startActivityDefault(intent);
                        this.supportChatController.scheduleNotify(false, 500L);
                    }
                    break;
                default:
                    break;
            }
        } else {
            DialogUtils.showConnectionErrorDialog(this);
        }
    }

    /**
     * Subclasses return the ride id to send with action details requests, or null for none.
     */
    @Nullable
    protected abstract Long getActionRideIdOverride();

    /**
     * Receives whether SupportActionActivity reported the action as executed.
     */
    protected abstract void onActionExecuted(boolean success);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results with no data are ignored.
        if (requestCode == 2048 && resultCode == Activity.RESULT_OK && data != null) {
            // A result without the executed extra counts as false.
            onActionExecuted(data.getBooleanExtra("via.rider.activities.support.SupportCenterActivity.ACTION_EXECUTED_EXTRA", false));
        }
        // super runs for every request code, including 2048 after it has been handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disposes the help center subscription before finishing so it does not outlive the screen.
     * Clearing the field makes a second finish call skip this step.
     */
    @Override
    public void finish() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
            this.disposable = null;
        }
        super.finish();
    }

    /**
     * Skips logging when the action id is null or empty; otherwise logs the incident origin, the
     * incident type and the ride id.
     */
    protected void logIncidentClick(String incidentType) {
        if (!TextUtils.isEmpty(incidentType)) {
            AnalyticsLogger.logCustomProperty("support_center_incident_click", MParticle.EventType.Transaction, new HashMap<String, String>() {
                {
                    put("origin", BaseSupportActivity.this.getIncidentOrigin());
                    put("incident_type", incidentType);
                    put("ride_id", BaseSupportActivity.this.getRideIdString());
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The chat controller is created only after super.onCreate, and the details, help center
        // and web paths all depend on it being set.
        super.onCreate(bundle);
        this.supportChatController = new SupportChatController(this, this);
    }
}
