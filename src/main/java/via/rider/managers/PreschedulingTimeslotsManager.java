/*
 * Fetches prescheduling timeslot options for a trip in two chained network calls and caches the
 * result in the shared timeslot repository. requestPrescheduledTimeslots clears the cached
 * responses, loads credentials and client info into fields, then resolves the city for the
 * destination; that call's success callback sends the timeslot request with the returned city id.
 * The timeslot response is written to the repository before it reaches the caller's listener. Both
 * requests report failures to the same error listener. One lazily created instance is shared, so
 * its fields are shared by every caller.
 */
package via.rider.managers;

import via.rider.activities.BaseMapActivity;
import via.rider.features.splash.usecase.entry_points.FeatureTogglesEntryPoint;
import via.rider.frontend.RiderFrontendConsts;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.request.GetCityRequest;
import via.rider.frontend.request.GetPrescheduledTimeslotsMethodsRequest;
import via.rider.frontend.response.GetCityResponse;
import via.rider.frontend.response.PrescheduledTimeslotsMethodsResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.utils.Optional;
import via.rider.repository.PreschedulingTimeslotsRepository;
import via.rider.repository.repository.RepositoriesContainer;
import via.rider.util.DeviceInfo;
import via.rider.util.DrawableUtils;

public class PreschedulingTimeslotsManager {

    private static PreschedulingTimeslotsManager instance;
    private boolean loading;

    private PreschedulingTimeslotsRepository timeslotsRepository;

    private GetCityRequest cityRequest;
    private GetPrescheduledTimeslotsMethodsRequest timeslotsRequest;
    private Optional<WhoAmI> credentials;
    private ClientInfo clientInfo;

    private PreschedulingTimeslotsManager() {
        timeslotsRepository = PreschedulingTimeslotsRepository.getInstance();
    }

    public static PreschedulingTimeslotsManager getInstance() {
        if (instance == null) {
            instance = new PreschedulingTimeslotsManager();
        }
        return instance;
    }

    public void requestPrescheduledTimeslots(BaseMapActivity activity, ViaLatLng origin, ViaLatLng destination,
                                             ResponseListener<PrescheduledTimeslotsMethodsResponse> responseListener, ErrorListener errorListener) {
        // The stored responses are cleared before the credential check, so they are also emptied
        // when the call ends in logout.
        loading = true;
        timeslotsRepository.getResponseMap().clear(); // Clear previously stored timeslot responses
        loadCredentials(activity);

        // Without stored credentials the rider is logged out and neither listener is called.
        if (!credentials.isPresent()) {
            DrawableUtils.logout(activity);
            return;
        }

        // Timeslots are only requested when prescheduling V3 is enabled.
        if (FeatureTogglesEntryPoint.get().getLocalRepository().isPreschedulingV3Enabled()) {
            // These locals hold what this call loaded, because a later call would overwrite the
            // shared fields before this request's callback fires.
            Optional<WhoAmI> requestCredentials = credentials;
            ClientInfo requestClientInfo = clientInfo;
            // The city lookup is sent for the destination point together with the activity's
            // current city id.
            cityRequest = new GetCityRequest(
                    destination,
                    activity.getCityId(),
                    clientInfo,
                    credentials.get(),
                    RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS,
                    res -> {
                        // Puts back this request's own credentials and client info, so
                        // requestTimeslotsForCity reads the values that started this chain.
                        credentials = requestCredentials;
                        clientInfo = requestClientInfo;
                        requestTimeslotsForCity(origin, destination, responseListener, errorListener, res);
                    },
                    errorListener
            );
            cityRequest.send();
        }
    }

    private void deliverResponse(ResponseListener<PrescheduledTimeslotsMethodsResponse> listener,
                                 PrescheduledTimeslotsMethodsResponse responseData) {
        // The repository is updated first, so a listener that reads it sees the new booking types
        // and methods.
        storeResponse(responseData);
        listener.onResponse(responseData);
    }

    private void requestTimeslotsForCity(ViaLatLng origin, ViaLatLng destination,
                                         ResponseListener<PrescheduledTimeslotsMethodsResponse> listener,
                                         ErrorListener errorListener, GetCityResponse res) {
        // The city id from the lookup response is used here, not the activity's city id sent with
        // the first request.
        Long cityId = res.getCityInfo().getCityId();
        // credentials.get() relies on the presence check in requestPrescheduledTimeslots and on
        // the restore in the city callback.
        timeslotsRequest = new GetPrescheduledTimeslotsMethodsRequest(
                credentials.get(), cityId, clientInfo, origin, destination,
                responseData -> deliverResponse(listener, responseData),
                errorListener);
        timeslotsRequest.send();
    }

    /**
     * Overwrites the shared fields; each city callback restores the values its own request
     * loaded before using them.
     */
    private void loadCredentials(BaseMapActivity activity) {
        credentials = RepositoriesContainer.getInstance().getCredentialsRepository().getCredentials();
        clientInfo = new DeviceInfo(activity).createClientInfo();
    }

    /**
     * Only booking types and supported timeslot methods are kept from the response.
     */
    private void storeResponse(PrescheduledTimeslotsMethodsResponse response) {
        timeslotsRepository.setBookingTypes(response.getBookingTypes());
        timeslotsRepository.setSupportedTimeslotMethods(response.getSupportedTimeslotsMethods());
    }

}
