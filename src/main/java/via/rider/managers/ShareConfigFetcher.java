/*
 * Supplies share configuration to a listener. It comes from a cached repository while that data is
 * still valid, and otherwise from a server request. A server response is saved to the repository
 * before the listener is told. A failure is logged to analytics with connectivity checks taken
 * before and after the request, then handled by error type with a logout, a dialog or nothing. The
 * listener, when one is given, hears of every failure.
 */
package via.rider.managers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import via.rider.activities.AuthErrorHandler;
import via.rider.activities.ViaRiderBaseActivity;
import via.rider.features.city.CityManagerProvider;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.TException;
import via.rider.frontend.request.GetShareConfigurationsRequest;
import via.rider.frontend.response.GetShareConfigurationsResponse;
import via.rider.infra.R;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ConnectivityUtils;
import via.rider.interfaces.ShareConfigurationListener;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.util.DeviceInfo;
import via.rider.util.DialogUtils;

public class ShareConfigFetcher {
    /**
     * Fetch the share configuration. First, check if its fresh in the repository and return it if so.
     * If not fresh, load it from the server.
     */
    public void fetchIfNeeded(@NonNull ViaRiderBaseActivity activity,
                              @Nullable WhoAmI whoAmI,
                              boolean merchandisingEnabled,
                              @NonNull ShareConfigurationListener listener) {
        // A new repository is created for each call; its isDataValid check decides whether the
        // server is contacted at all.
        ShareConfigurationRepository repository = new ShareConfigurationRepository(activity);
        if (repository.isDataValid()) {
            listener.onShareConfigurationsLoaded(repository.getSharingResponse());
        } else {
            // Without credentials no request is sent, and the listener gets a NullPointerException
            // in place of a server error.
            if (whoAmI == null) {
                listener.onError(new NullPointerException("credentials object is null"));
            } else {
                fetchFromServer(activity, whoAmI, merchandisingEnabled, listener);
            }
        }
    }

    @NotNull
    private Map<String, String> buildConnectivityProperties(Context context, boolean connectedBefore, Exception e) {
        Map<String, String> extraProperties = new HashMap<>();
        extraProperties.put("connectivity_test_before_request", String.valueOf(connectedBefore));
        extraProperties.put("connectivity_test_after_request", String.valueOf(ConnectivityUtils.isConnected(context)));
        if (e != null) {
            extraProperties.put("connectivity_test_exception", e.toString());
            if (e.getCause() != null) {
                extraProperties.put("connectivity_test_exception_cause", e.getCause().toString());
            }
        }
        return extraProperties;
    }

    /**
     * Fetch the share configurations from the server
     */
    public void fetchFromServer(ViaRiderBaseActivity activity,
                                @Nullable WhoAmI whoAmI,
                                boolean merchandisingEnabled,
                                @Nullable ShareConfigurationListener listener) {
        // Connectivity is sampled before the request is sent, so a failure report can show whether
        // the connection dropped while the request was running.
        final boolean connectedBefore = ConnectivityUtils.isConnected(activity);

        // Callbacks reach the activity only through a weak reference, so a pending request does
        // not keep a destroyed activity alive.
        WeakReference<ViaRiderBaseActivity> activityRef = new WeakReference<>(activity);
        // The application context is held strongly, so analytics on failure still have a context
        // after the activity is gone.
        Context appContext = activity.getApplicationContext();

        GetShareConfigurationsRequest getShareConfigurationsRequest = new GetShareConfigurationsRequest(whoAmI,
                CityManagerProvider.get().getCityId(),
                new DeviceInfo(activity).createClientInfo(),
                response -> {
                    saveAndNotify(activityRef, listener, response);
                }, error -> {
            handleRequestFailure(appContext, connectedBefore, activityRef, merchandisingEnabled, listener, error);
        });
        getShareConfigurationsRequest.send();
    }

    /**
     * Save the given response in repository, and call the listener if given one
     */
    private static void saveAndNotify(WeakReference<ViaRiderBaseActivity> activityRef, @Nullable ShareConfigurationListener listener, GetShareConfigurationsResponse response) {
        // save the response in repository
        ShareConfigurationRepository repository = new ShareConfigurationRepository((activityRef.get()));
        // The response is saved before the listener is called, so a later fetchIfNeeded can be
        // served from the repository.
        repository.save(response);
        if (listener != null) {
            listener.onShareConfigurationsLoaded(response);
        }
    }

    /**
     * Handle errors from api requests
     */
    private void handleRequestFailure(Context context, boolean connectedBefore,
                                      WeakReference<ViaRiderBaseActivity> activityRef, boolean merchandisingEnabled,
                                      @Nullable ShareConfigurationListener listener,
                                      APIError serverError) {
        // Analytics are logged first, on every failure, whatever the error type turns out to be.
        AnalyticsLogger.logCustomProperty("api_request_failure", MParticle.EventType.Other,
                buildConnectivityProperties(context, connectedBefore, serverError));

        try {
            // The error is rethrown so that the catch clauses below sort it by type. AuthError and
            // TException come before the general APIError, so their own handling runs instead of
            // the generic branch.
            throw serverError;
        } catch (AuthError authError) {
            // An auth error logs the user out instead of showing a message.
            AuthErrorHandler.logoutOnAuthError(activityRef.get(), authError);
        } catch (TException tExcp) {
            // A TException shows its own message in a dialog, whether or not merchandising is
            // enabled.
            DialogUtils.showMessageDialog(activityRef.get(), tExcp.getMessage());
        } catch (APIError apiError) {
            if (merchandisingEnabled && activityRef.get() != null) {
                // An empty server message falls back to the generic server error string.
                String message = TextUtils.isEmpty(serverError.getMessage())
                        ? activityRef.get().getString(R.string.error_server)
                        : serverError.getMessage();

                DialogUtils.showMessageDialog(activityRef.get(), message);
            }
        }

        // The listener is told about the error after the type-specific handling in every branch.
        if (listener != null) {
            listener.onError(serverError);
        }
    }
}
