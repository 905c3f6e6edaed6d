/*
 * Shows one support issue the rider picked and carries out its remedy. onCreate reads two
 * serialized Intent extras, the chosen SupportAction and its GetSupportActionDetailsResponse, into
 * fields that every later handler reads, and finishes at once with a false result if either is
 * missing. bindActionDetails fills the header, button, toolbar and optional ride card from them. A
 * tap on the action button dispatches on the execute action's type to an email with logs, a phone
 * dial, a web page or a server request. A server reply is shown in a dialog whose dismissal
 * finishes with a true result, and analytics events record the impression and each chosen contact
 * option.
 */
package via.rider.activities.support;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Set;

import kotlin.Unit;

import ridewithvia.mts.maricopamet.R;
import via.rider.activities.common.IntentHelpersKt;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.features.history.list.presentation.HistoryActivity;
import via.rider.features.support.SupportEmailSender;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.enums.icons.SupportActionBigIcon;
import via.rider.frontend.entity.support.enums.icons.SupportActionResponseIcon;
import via.rider.frontend.request.ExecuteSupportActionRequest;
import via.rider.frontend.response.ExecuteSupportActionResponse;
import via.rider.frontend.response.GetSupportActionDetailsResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.infra.utils.Optional;
import via.rider.util.DateUtils2;
import via.rider.util.DialogUtils;
import via.rider.util.ViaPermission;

/**
 * Activity for presenting and handling a user selected support incident.
 */
public class SupportActionActivity extends InjectableSupportActionActivity implements View.OnClickListener {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(SupportActionActivity.class);

    /**
     * Overlay shown while an email is prepared or a server request is in flight; only
     * setProgressVisible changes it.
     */
    private RelativeLayout progressLayout;
    /**
     * Stays null when there is no toolbar, so setToolbarTitle checks it before writing.
     */
    private CustomTextView toolbarTitleView;
    private CustomTextView issueTitleView;
    private CustomTextView issueSubTextView;
    private CustomButton actionButton;
    private ResizableImageView bottomSkylineImage;
    private CustomTextView goToHistoryLink;
    /**
     * Hidden until showConfirmation reveals it, using the response icon when one is given.
     */
    private ImageView noShowLogo;
    private View rideDetailsCard;
    private CustomTextView dateView;
    private CustomTextView timeView;
    private CustomTextView costView;
    private CustomTextView originView;
    private CustomTextView destinationView;
    /**
     * Set from Intent extras in onCreate; once onCreate passes its check, both this and
     * actionDetails are non-null, which the click handlers and logging rely on.
     */
    private SupportAction originalAction;
    private GetSupportActionDetailsResponse actionDetails;
    /**
     * Its sendEmailWithLogs call can throw ActivityNotFoundException, which sendFeedbackEmail
     * turns into a message dialog.
     */
    SupportEmailSender supportService;

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_arrow;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_support_action;
    }

    @Override
    public int getToolbarId() {
        return com.leanplum.fcm.R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressLayout = findViewById(R.id.rlProgressLayout);

        // Without a toolbar the title view stays null.
        if (toolbar != null) {
            toolbarTitleView = toolbar.findViewById(R.id.toolbar_title);
        }

        issueTitleView = findViewById(R.id.tvIssueTitle);
        issueSubTextView = findViewById(R.id.tvIssueSubText);
        actionButton = findViewById(R.id.cbIssueAction);
        bottomSkylineImage = findViewById(R.id.ivIssueDetailsBottomSkyline);
        goToHistoryLink = findViewById(R.id.tvGoToHistory);
        noShowLogo = findViewById(R.id.ivReviewingNoShowLogo);

        rideDetailsCard = findViewById(R.id.cvIssueRideDetails);
        dateView = findViewById(R.id.tvIssueRideDetailsDate);
        timeView = findViewById(R.id.tvIssueRideDetailsTime);
        costView = findViewById(R.id.tvIssueRideDetailsCost);
        originView = findViewById(R.id.tvIssueRideDetailsOrigin);
        destinationView = findViewById(R.id.tvIssueRideDetailsDestination);

        // The check short-circuits, so the details extra is not read when the action extra is
        // missing; both loaders also store what they read in the fields.
        if (loadOriginalAction() == null || loadActionDetails() == null) {
            LOGGER.warning("Support: no issue type specified, finishing activity");
            finishWithResult(false);
            return;
        }

        // The ride id is null when the details carry no ride summary, and logImpression then
        // records the string "null".
        logImpression(originalAction.getActionId(), actionDetails.getRideSummary() != null ? actionDetails.getRideSummary().getRideId() : null);
        bindActionDetails(originalAction, actionDetails);
    }

    @Override
    public void onClick(View v) {
        // rideDetailsCard also registers this listener but has no case here, so its taps do
        // nothing.
        switch (v.getId()) {
            case R.id.cbIssueAction:
                handleIssueAction(actionDetails);
                break;

            case R.id.tvGoToHistory:
                LOGGER.debug("Support: go to ride history click");

                // The link stays unclickable for one second, so repeated taps in that window do
                // not open several history screens.
                disableViewBriefly(goToHistoryLink);
                startActivityDefault(new Intent(this, HistoryActivity.class));
                break;
        }
    }

    private void handleIssueAction(@NonNull GetSupportActionDetailsResponse details) {
        LOGGER.debug("Support: issue action click: " + details);

        disableViewBriefly(actionButton);
        // Types not listed here do nothing beyond the brief button lock; for example
        // ActionDetailsCall reads the driver's phone number from the execute parameters and dials
        // it.
        switch (details.getExecuteAction().getActionDetailsType()) {
            case ActionDetailsEmail:
                String supportEmail = details.getExecuteAction()
                        .getExecuteActionParameters()
                        .getSupportEmail();
                sendFeedbackEmail(supportEmail);
                break;

            case ActionDetailsCall:
                String driverPhoneNumber = details.getExecuteAction()
                        .getExecuteActionParameters()
                        .getDriverPhoneNumber();
                callDriver(driverPhoneNumber);
                break;

            case ActionDetailsServer:
                // The ride id comes from the ride summary and the action id from originalAction,
                // not from the details response.
                executeServerAction(details.getRideSummary().getRideId(), originalAction.getActionId());
                break;

            case ActionDetailsWeb:
                launchWebAction(details);
                break;
        }
    }

    private void launchWebAction(@NonNull GetSupportActionDetailsResponse details) {
        // Without execute parameters the tap returns silently, with no analytics event and no
        // navigation.
        if (details.getExecuteAction().getExecuteActionParameters() == null) {
            return;
        }

        // The contact option is logged as "zd_ticket", with the ride id taken from resolveRideId.
        logInteraction(originalAction.getActionId(), "zd_ticket", resolveRideId(details));
        Intent intent = new Intent(this, SupportCenterWebViewActivity.class);
        // Extras use BaseWebViewActivity key strings, under which the web view screen reads the
        // URL to load and its title.
        intent.putExtra(
                "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD",
                details.getExecuteAction()
                        .getExecuteActionParameters()
                        .getUrl()
        );
        intent.putExtra(
                "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE",
                getString(R.string.support_title)
        );

        startActivityDefault(intent);
    }

    private void sendFeedbackEmail(@NonNull String supportEmail) {
        LOGGER.info("SupportCenter: onSendUsFeedbackClick");
        logInteraction(originalAction.getActionId(), "email", resolveRideId(actionDetails));

        // Progress is shown around the call and hidden right after it, also when no email app
        // could be started.
        setProgressVisible(true);

        try {
            // When no credentials are stored, null is passed instead.
            supportService.sendEmailWithLogs(credentialsRepository.getCredentials().orElse(null), supportEmail, getLastKnownRideId());
        } catch (ActivityNotFoundException ex) {
            DialogUtils.showMessageDialog(this, getString(R.string.couldnt_start_email_app));
        }
        
        setProgressVisible(false);
    }

    /**
     * Clickable is restored by a task posted on the view's queue 1000 ms later.
     */
    private void disableViewBriefly(@NonNull View view) {
        view.setClickable(false);
        view.postDelayed(() -> enableViewClick(view), 1000);
    }

    private static void enableViewClick(@NonNull View view) {
        view.setClickable(true);
    }

    private SupportAction loadOriginalAction() {
        originalAction = (SupportAction) getIntent().getSerializableExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ORIGINAL_ACTION_EXTRA");
        return originalAction;
    }

    private GetSupportActionDetailsResponse loadActionDetails() {

        actionDetails = (GetSupportActionDetailsResponse) getIntent().getSerializableExtra("via.rider.activities.support.SupportActionActivity.SUPPORT_ACTION_DETAILS_EXTRA");

        return actionDetails;
    }

    /**
     * Registers this activity as click listener, then fills the views; ride fields are only
     * touched when a ride summary exists, otherwise they keep their layout content.
     */
    private void bindActionDetails(@NonNull SupportAction action, GetSupportActionDetailsResponse actionDetails) {
        goToHistoryLink.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        rideDetailsCard.setOnClickListener(this);

        // Without action parameters the ACCIDENT big icon and the default support title are used.
        if (action.getActionInfo().getActionParameters() != null) {
            bottomSkylineImage.setImageResource(action.getActionInfo().getActionParameters().getSupportActionBigIcon().getIconResId());
            setToolbarTitle(action.getActionInfo().getActionParameters().getActionViewTitle());
        } else {
            bottomSkylineImage.setImageResource(SupportActionBigIcon.ACCIDENT.getIconResId());
            setToolbarTitle(getString(R.string.support_title));
        }
        setIssueTitle(actionDetails.getHeader());
        setIssueSubText(actionDetails.getSubHeader());
        setActionButtonText(actionDetails.getActionButtonTitle());

        // Empty server text leaves the layout's link text in place.
        if (!TextUtils.isEmpty(actionDetails.getGoToRideHistoryLinkText())) {
            goToHistoryLink.setText(actionDetails.getGoToRideHistoryLinkText());
        }

        if (actionDetails.getRideSummary() != null) {
            setCostText(actionDetails.getRideSummary().getAmountChargedStr());

            // A server description takes precedence: with one, it goes in the date row and the
            // time row is hidden; without one, the timestamp is formatted into separate date and
            // time rows.
            if (TextUtils.isEmpty(actionDetails.getRideSummary().getRideOccurrenceDescription().getText())) {
                setDateText(DateUtils2.formatDate(actionDetails.getRideSummary().getRideOccurrenceDescription().getTimestamp()));
                setRideTimeText(DateUtils2.formatTime(actionDetails.getRideSummary().getRideOccurrenceDescription().getTimestamp()));
            } else {
                setDateText(actionDetails.getRideSummary().getRideOccurrenceDescription().getText());
                setRideTimeText(null);
            }
            setOriginText(actionDetails.getRideSummary().getOrigin());
            setDestinationText(actionDetails.getRideSummary().getDestination());
        }
    }


    private void setActionButtonText(@NonNull String text) {
        actionButton.setText(text);
    }

    private void setIssueTitle(@NonNull String text) {
        issueTitleView.setText(text);
    }

    /**
     * Null or empty cost hides the cost view instead of showing a blank.
     */
    private void setCostText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            costView.setVisibility(View.GONE);
        } else {
            costView.setText(text);
            costView.setVisibility(View.VISIBLE);
        }
    }

    private void setDateText(@NonNull String text) {
        dateView.setText(text);
    }

    private void setDestinationText(@NonNull String text) {
        destinationView.setText(text);
    }

    private void setOriginText(@NonNull String text) {
        originView.setText(text);
    }

    /**
     * The time is wrapped in the support_action_ride_time format string; null or empty hides the
     * row.
     */
    private void setRideTimeText(@Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            timeView.setText(getString(R.string.support_action_ride_time, text));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void setIssueSubText(@NonNull String text) {
        issueSubTextView.setText(text);
    }

    /**
     * Null or empty titles fall back to the default support title.
     */
    private void setToolbarTitle(@Nullable String viewTitle) {
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(TextUtils.isEmpty(viewTitle) ? getString(R.string.support_title) : viewTitle);
        }
    }

    @SuppressLint("MissingPermission")
    private void callDriver(@NonNull String driverPhoneNumber) {

        // Logged as contact option "phone" before the permission request.
        logInteraction(originalAction.getActionId(), "phone", actionDetails.getRideSummary().getRideId());

        // Both callbacks call dialPhone with the same number, so the dial attempt goes ahead
        // whichever way the permission request ends.
        permissionHelper.requestPermissions(new ViaPermission[]{ViaPermission.CallPhone},
                (e) -> this.onCallPermissionGranted(driverPhoneNumber, e),
                (e) -> this.onCallPermissionDenied(driverPhoneNumber, e)
        );
    }

    private Unit onCallPermissionGranted(String driverPhoneNumber, Set<? extends ViaPermission> permissionSet) {
        IntentHelpersKt.dialPhone(this, driverPhoneNumber);
        return null;
    }

    private Unit onCallPermissionDenied(String driverPhoneNumber, Set<? extends ViaPermission> permissionSet) {
        IntentHelpersKt.dialPhone(this, driverPhoneNumber);
        return null;
    }

    /**
     * Offline, only a connection error dialog appears; online without stored credentials, nothing
     * happens and no progress is shown. Both request callbacks hide the progress overlay again.
     */
    private void executeServerAction(@Nullable Long rideId, @NonNull String actionId) {
        if (ConnectivityUtils.isConnected(this)) {
            Optional<WhoAmI> credentials = credentialsRepository.getCredentials();
            if (credentials.isPresent()) {
                setProgressVisible(true);
                logInteraction(originalAction.getActionId(), "null", rideId);

                // The request carries credentials, city, client info, ride id and action id;
                // replies arrive in onExecuteSuccess or onExecuteError.
                ExecuteSupportActionRequest executeRequest = new ExecuteSupportActionRequest(
                        credentials.get(),
                        getCityId(),
                        getClientInfo(),
                        "1",
                        rideId,
                        actionId,
                        this::onExecuteSuccess,
                        this::onExecuteError);
                executeRequest.send();
            }
        } else {
            DialogUtils.showConnectionErrorDialog(this);
        }
    }

    private void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The result code is RESULT_OK in both cases; the outcome travels only in the boolean extra,
     * false when the extras were missing and true after a server reply dialog is dismissed.
     */
    private void finishWithResult(boolean result) {
        LOGGER.debug("SupportCenter: finishing with result == " + result);

        setResult(RESULT_OK, new Intent()
                .putExtra("via.rider.activities.support.SupportCenterActivity.ACTION_EXECUTED_EXTRA", result));
        finish();
    }

    /**
     * A null response only hides the progress overlay, leaving the screen open.
     */
    private void onExecuteSuccess(ExecuteSupportActionResponse response) {
        LOGGER.info("SupportCenter: execute support action response");

        if (response != null) {
            showExecuteResponse(response);
        }

        setProgressVisible(false);
    }

    /**
     * Falls back to "support_center" when the launcher passed no origin or an empty one.
     */
    private String readIncidentOrigin() {
        String incident = getIntent().getStringExtra("via.rider.activities.support.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN");

        if (TextUtils.isEmpty(incident)) {
            incident = "support_center";
        }

        return incident;
    }

    private Long resolveRideId(
            @Nullable GetSupportActionDetailsResponse actionDetails
    ) {
        // The details' ride summary wins; otherwise the current ride id is used only when started
        // in a ride. Example: no summary, started in a ride with id 42 gives 42; not started in a
        // ride gives null.
        return (actionDetails != null && actionDetails.getRideSummary() != null)
                ? actionDetails.getRideSummary().getRideId()
                : (isStartedInRide() && rideRepository.getRideId().isPresent() ? rideRepository.getRideId().orElse(null) : null);
    }

    private void onExecuteError(APIError apiError) {
        LOGGER.warning("SupportCenter: execute support action error");

        setProgressVisible(false);
        // The null second argument is passed along to showErrorDialog with the API error.
        showErrorDialog(apiError, null);
    }

    private void showExecuteResponse(@NonNull ExecuteSupportActionResponse response) {
        LOGGER.info("SupportCenter: reportAndLogout execute support action response");

        // Uses the first button's text from the response, or the OK string when the list is null
        // or empty.
        String buttonTitle = (response.getButtons() == null || response.getButtons().isEmpty()) ?
                getString(R.string.ok) :
                response.getButtons().get(0).getText();

        // Dismissing this dialog runs onConfirmDialogDismissed, which finishes with a true result.
        DialogUtils.showTitledDialogWithButton(this,
                response.getTitle(),
                response.getBody(),
                buttonTitle,
                this::onConfirmDialogDismissed);

        // A non-empty confirmation text also swaps the screen into its confirmation state behind
        // the dialog.
        if (!TextUtils.isEmpty(response.getConfirmationText())) {
            showConfirmation(response.getConfirmationText(), response.getSupportActionResponseIcon());
        }
    }

    /**
     * Hides the sub text and action button, so no further action can be started, and puts the
     * confirmation text in the title view.
     */
    private void showConfirmation(@NonNull String text, @Nullable SupportActionResponseIcon icon) {
        if (icon != null) {
            noShowLogo.setImageResource(icon.getIconResId());
        }

        noShowLogo.setVisibility(View.VISIBLE);
        issueSubTextView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        setIssueTitle(text);
    }

    private void onConfirmDialogDismissed(DialogInterface dialog, int which) {
        finishWithResult(true);
    }

    private void logImpression(@NonNull String incidentType, @Nullable Long rideId) {
        // The map is an anonymous HashMap subclass filled in its initializer; a null ride id is
        // stored as the string "null".
        AnalyticsLogger.logCustomProperty("support_center_incident_impression", MParticle.EventType.Other, new HashMap<String, String>() {{
            put("origin", readIncidentOrigin());
            put("incident_type", incidentType);
            put("ride_id", rideId == null ? "null" : String.valueOf(rideId));
        }});
    }

    private void logInteraction(@NonNull String incidentType, @NonNull String supportWay, Long rideId) {
        // Logged as a transaction event, unlike the impression, with the same "null" string for a
        // missing ride id.
        AnalyticsLogger.logCustomProperty("support_center_incident_interaction", MParticle.EventType.Transaction, new HashMap<String, String>() {{
            put("incident_type", incidentType);
            put("contact_option", supportWay);
            put("ride_id", rideId != null ? String.valueOf(rideId) : "null");
        }});
    }
}
