/*
 * Shared logic for view models that finish a sign-in through an external provider. Callers report
 * the login with trackWebLoginSuccess and, given an ExistingRiderAccount, call onExistingUser.
 * That method records the rider id for AppsFlyer, makes sure a local help-info record exists,
 * stores credentials, then refreshes content and logs authentication. The three protected
 * collaborators are filled in by ExternalSignInViewModel_MembersInjector and must be set before
 * onExistingUser runs. showError turns a server error into a dialog whose button calls the
 * caller's callback with null.
 */
package via.rider.model.viewModel;

import android.app.Application;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.appsflyer.AppsFlyerLib;
import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.analytics.AnalyticsComponent;
import via.rider.analytics.AnalyticsLogFactory;
import via.rider.analytics.ConsentFilteredAnalyticsTracker;
import via.rider.analytics.leanplum.LeanplumContentUpdater;
import via.rider.analytics.logs.authentication.LoginSuccessAnalyticsLog;
import via.rider.frontend.entity.weblogin.ExistingRiderAccount;
import via.rider.infra.R;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.interfaces.ActionCallback;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.SerializableUserHelpInfo;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.RiderConsentStatusRepositoryEntrypoint;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.util.DialogUtils;

public abstract class AbstractBaseExternalSignInViewModel extends AndroidViewModel {
    protected static final ViaLogger logger = ViaLogger.getLogger(GoogleSignInViewModel.class);

    /**
     * Set by ExternalSignInViewModel_MembersInjector, not by the constructor, so these stay null
     * until injection.
     */
    protected LeanplumContentUpdater leanplum;
    protected ConsentFilteredAnalyticsTracker analytics;
    protected AnalyticsLogFactory analyticsLogFactory;

    public AbstractBaseExternalSignInViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends two events: a Transaction-type custom event with the provider name and new-user flag,
     * and a LoginSuccessAnalyticsLog whose login method is always sso. For example, isNewUser true
     * with provider p gives new_user 1 and 3rd_party_name p.
     */
    public void trackWebLoginSuccess(boolean isNewUser, String loginId,
                                        String provider, String riderId) {
        AnalyticsLogger.logCustomProperty("webpage_login_success", MParticle.EventType.Transaction,
                new HashMap<String, String>() {
                    {
                        put("3rd_party_name", provider);
                        put("new_user", isNewUser ? "1" : "0");
                    }
                });
        AnalyticsComponent.get().getAnalyticsTracker()
                .trackAnalyticsLog(new LoginSuccessAnalyticsLog(
                        riderId, loginId, "sso"));
    }

    public void onExistingUser(@NonNull ViaRiderBaseActivity activity,
                                  ExistingRiderAccount existingRiderAccount,
                                  CredentialsRepository credentialsRepository,
                                  LoginEmailRepository loginEmailRepository) {
        logger.debug("SignInViewModel: onExistingUser");
        long riderId = existingRiderAccount.getWhosAsking().getId();

        // The AppsFlyer customer id is set only when analytics tracking consent is enabled.
        if (RiderConsentStatusRepositoryEntrypoint.get().isAnalyticsTrackingEnabled()) {
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(riderId));
        }

        // try-with-resources closes the repository as soon as the lookup and any insert are done.
        try (UserHelpInfoRepository userHelpInfoRepository =
                new UserHelpInfoRepository(activity)) {
            SerializableUserHelpInfo userHelpInfo =
                    userHelpInfoRepository.getUserHelpInfoById(riderId);

            // When no record is stored for this rider id, a new one is added with the
            // waive-surcharge threshold marked as not shown. An existing record is left unchanged.
            if (userHelpInfo == null) {
                userHelpInfo = new SerializableUserHelpInfo(riderId);
                userHelpInfo.setWaiveSurchargeThresholdShown(false);
                userHelpInfoRepository.add(userHelpInfo);
            }
        }
        // The id and the auth token both come from the same whosAsking object.
        credentialsRepository.saveCredentials(
                riderId, existingRiderAccount.getWhosAsking().getAuthToken());
        leanplum.forceContentUpdate();
        analytics.trackAnalyticsLog(analyticsLogFactory.createAuthenticationLog());
        loginEmailRepository.setIsIdmLogin(true);
    }

    public void showError(@Nullable via.rider.frontend.entity.ride.Error errorResponse, ViaRiderBaseActivity activity,
                          ActionCallback callback) {
        if (errorResponse != null && errorResponse.getAnnouncement() != null) {
            Announcement serverAnnouncement =
                    errorResponse.getAnnouncement();
            logger.debug("WebLogin: onError = " + serverAnnouncement.getBody());
            // Expects the announcement to carry at least one button. Only the first button's label
            // is used, and tapping it goes to onAnnouncementAcknowledged.
            DialogUtils.showTitledDialogWithButton(activity, serverAnnouncement.getTitle(),
                    serverAnnouncement.getBody(),
                    serverAnnouncement.getButtons().get(0).getLabel(),
                    (dialog, which) -> onAnnouncementAcknowledged(callback, dialog, which));
        } else {
            // A null error or an error without an announcement falls back to the generic server
            // error string.
            DialogUtils.showMessageDialogWithAction(activity,
                    activity.getString(R.string.error_server),
                    (dialog, which) -> onServerErrorAcknowledged(callback, dialog, which));
        }
    }

    /**
     * Both acknowledgement handlers ignore the dialog and the button index, and call the callback
     * with null only when one was supplied.
     */
    private static void onAnnouncementAcknowledged(ActionCallback actionCallback,
                                                   DialogInterface dialog, int which) {
        if (actionCallback != null) {
            actionCallback.call(null);
        }
    }

    private static void onServerErrorAcknowledged(ActionCallback actionCallback,
                                                  DialogInterface dialog, int which) {
        if (actionCallback != null) {
            actionCallback.call(null);
        }
    }

}
