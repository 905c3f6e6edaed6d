/*
 * Toggles the rider's WAV requirement from a button. toggleWav disables the button and, if asked,
 * shows a confirmation dialog before performToggle runs. performToggle sets the flag on the
 * profile and sends the profile update; on success it clears saved PlusOne types, shows the server
 * message, logs analytics, refetches the account and then reloads feature toggles. Once
 * isStateChangingListener has received true, it receives false on each path that ends the flow. A
 * failed profile update shows an announcement dialog or a frontend error dialog and restores the
 * UI through restoreUICallback.
 */
package via.rider.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.request.FeatureTogglesRequest;
import via.rider.frontend.response.GetAccountResponse;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.entity.announcement.AnnouncementButton;
import via.rider.infra.entity.announcement.AnnouncementButtonAction;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.activities.listeners.UpdateProfileListener;
import via.rider.managers.PlusOneManager;

public class WavUtils {
    private static final ViaLogger logger = ViaLogger.getLogger(WavUtils.class);

  public static void toggleWav(@NonNull ViaRiderBaseActivity activity, @NonNull View buttonView,
      @NonNull RiderProfile riderProfile,
      @NonNull ResponseListener<Boolean> isStateChangingListener,
      boolean isWavRequested, @Nullable ResponseListener<UpdateProfileResponse> updateProfileResponseListener,
      @NonNull ResponseListener<GetAccountResponse> getAccountResponseListener,
      @NonNull ErrorListener errorListener,
      @NonNull Callback2 restoreUICallback, @NonNull Source caller, boolean shouldConfirm) {

    // The button stays unclickable until the flow ends or the confirmation is cancelled, which
    // blocks repeated taps while a toggle is pending.
    buttonView.setClickable(false);

      if (shouldConfirm) {
      // OK runs the toggle and Cancel only re-enables the button; nothing is sent before the user
      // chooses.
      DialogUtils.showTwoButtonDialog(activity,
          activity.getString(R.string.wav_toggle_confirmation_text),
          activity.getString(R.string.ok), (dialog, which) -> performToggle(activity, buttonView, riderProfile,
              isStateChangingListener, isWavRequested, updateProfileResponseListener,
              getAccountResponseListener, errorListener, restoreUICallback, caller),
          activity.getString(R.string.cancel), (dialog, which) -> buttonView.setClickable(true), false);
    } else {
      performToggle(activity, buttonView, riderProfile, isStateChangingListener,
          isWavRequested, updateProfileResponseListener, getAccountResponseListener,
          errorListener, restoreUICallback, caller);
    }
  }

  /**
   * Shared by the error paths: it re-enables the button and then tells the caller to restore its
   * own UI.
   */
  static void restoreAndNotify(View buttonView, Callback2 callback) {
    buttonView.setClickable(true);
    callback.onComplete();
  }

  public static void logWavToggle(boolean wavToggledOn, @NonNull Source caller) {
        Map<String, String> params = new HashMap<>();
      params.put("is_wav", wavToggledOn ? "Yes" : "No");
      // Only MAP is reported as map; ACCOUNT and CONCESSIONS are both logged as account.
      params.put("source", Source.MAP.equals(caller) ? "map" : "account");
        AnalyticsLogger.logCustomProperty("wav_toggle", MParticle.EventType.UserPreference, params);
    }

    /**
     * Accessor used from inside the anonymous listener below.
     */
    static ViaLogger getLogger() {
        return logger;
    }

    private static void performToggle(@NonNull ViaRiderBaseActivity activity,
        @NonNull View buttonView,
      @NonNull RiderProfile riderProfile,
      @NonNull ResponseListener<Boolean> isStateChangingListener,
      boolean wavIsRequired,
      @Nullable ResponseListener<UpdateProfileResponse> updateProfileResponseListener,
      @NonNull ResponseListener<GetAccountResponse> getAccountResponseListener,
      @NonNull ErrorListener errorListener,
      @NonNull Callback2 restoreUICallback,
      @NonNull Source caller) {
    buttonView.setClickable(false);

    // The profile object is changed before the request, so it holds the new value even if the
    // update fails.
    riderProfile.setWavRequired(wavIsRequired);
    // Signals that a change is in progress; every later outcome sends false.
    isStateChangingListener.onResponse(true);
    ProfileUtils.updateProfile(activity, riderProfile, new UpdateProfileListener() {
            @Override
            public void onProfileUpdated(UpdateProfileResponse updateProfileResponse) {
                getLogger().debug("WAVToggle: state changed");
                PlusOneManager.getInstance().clearSavedTypes(activity.getCityId());
                if (updateProfileResponseListener != null) {
                  updateProfileResponseListener.onResponse(updateProfileResponse);
                }

                DialogUtils.showMessageDialog(activity, updateProfileResponse.getMessage());

              WavUtils.logWavToggle(wavIsRequired, caller);

                // The button becomes clickable as soon as the account arrives, before the feature
                // toggles load.
                activity.fetchAccount(true, responseGetAccountResponse -> {
                    buttonView.setClickable(true);
                  getAccountResponseListener.onResponse(responseGetAccountResponse);
                  // isStateChangingListener gets false only after the feature toggle request ends,
                  // whether it succeeds or fails. Here getClass() refers to the anonymous listener
                  // class.
                  new FeatureTogglesRequest(activity.getCredentialsOrRedirect(), activity.getCityId(), activity.getClientInfo(), RiderFrontendConsts.SUPPORTED_PAYMENT_METHODS,
                          response -> {
                            activity.getFeatureToggleRepository().save(response);
                            isStateChangingListener.onResponse(false);
                          }, e -> isStateChangingListener.onResponse(false))
                          .setFailureInvestigation(new RequestFailureInvestigation(getClass(), "requestFeatureToggles"))
                          .send();
              }, e -> {
                            // On an account fetch failure restoreUICallback is not called; only
                            // the state flag, the error listener and the button are reset.
                            isStateChangingListener.onResponse(false);
                  errorListener.onErrorResponse(e);
                    buttonView.setClickable(true);
                  }, new RequestFailureInvestigation(getClass(), "WavToggle: onCheckedChanged, success"));
            }

            @Override
            public void onError(APIError error) {
                getLogger().warning("WAVToggle: can't change state", error);
              isStateChangingListener.onResponse(false);
                // Dialog paths restore the UI only when the user clicks the dialog button.
                DialogInterface.OnClickListener restoreUIOnClickListener = (dialog, which) ->
                    restoreAndNotify(buttonView, restoreUICallback);
                if (error.getAnnouncement() != null && !TextUtils.isEmpty(error.getAnnouncement().getBody())) {
                    String dismissLabel = activity.getString(R.string.ok);
                    if (error.getAnnouncement().getButtons() != null && !error.getAnnouncement().getButtons().isEmpty()) {
                        // If several buttons have the DISMISS action, the last one's label wins;
                        // without any, the OK string is used.
                        for (AnnouncementButton button : error.getAnnouncement().getButtons()) {
                            if (AnnouncementButtonAction.DISMISS.equals(button.getAction())) {
                                dismissLabel = button.getLabel();
                            }
                        }
                    }
                    DialogUtils.showMessageDialogWithButton(activity, error.getAnnouncement().getBody(), dismissLabel, restoreUIOnClickListener);
                } else if (!TextUtils.isEmpty(error.getFrontendError())) {
                    DialogUtils.showMessageDialogWithAction(activity, error.getFrontendError(), restoreUIOnClickListener);
                } else {
                  // With neither an announcement body nor a frontend error, the UI is restored at
                  // once and no dialog is shown.
                  restoreAndNotify(buttonView, restoreUICallback);
                }
            }
        });
    }

  /**
   * Called after an error path has re-enabled the button.
   */
  public interface Callback2 {
    void onComplete();
  }

  /**
   * Where the toggle was made; it is used only to choose the analytics source value.
   */
  public enum Source {
    MAP, ACCOUNT, CONCESSIONS
  }
}
