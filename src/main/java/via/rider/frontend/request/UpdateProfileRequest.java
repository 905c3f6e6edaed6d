/*
 * Updates the rider's profile: identity, location, a RiderProfile and client info go into a
 * RiderProfileUpdateRequest, which getCall sends to the updateProfile endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.rider.RiderProfile;
import via.rider.frontend.request.body.RiderProfileUpdateRequest;
import via.rider.frontend.response.UpdateProfileResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST to update the Rider's profile
 * The response is ${@link UpdateProfileResponse}
 */

public class UpdateProfileRequest extends RiderBaseRequest<UpdateProfileResponse, RiderProfileUpdateRequest> {

    /**
     * Unlike most sibling requests, the profile comes before client info here, and the body takes
     * them in that same order.
     */
    public UpdateProfileRequest(final WhoAmI whoAmI,
                                final Long locationId,
                                final RiderProfile profile,
                                final ClientInfo clientInfo,
                                final ResponseListener<UpdateProfileResponse> responseListener,
                                final ErrorListener errorListener) {
        // No retry policy is set, so nothing in this class resends a failed update.
        super(new RiderProfileUpdateRequest(whoAmI, locationId, profile, clientInfo), responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<UpdateProfileResponse> getCall() {
        return getViaApi().updateProfile(getRequestBody());
    }
}
