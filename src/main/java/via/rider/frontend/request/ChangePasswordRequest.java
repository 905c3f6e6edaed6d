/*
 * Sends a rider's password change. The constructor packs the identity, rider id, old and new
 * passwords and client info into a ChangePasswordRequestBody, and getCall turns that body into a
 * Retrofit call on the changePassword endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.ChangePasswordRequestBody;
import via.rider.frontend.response.ChangePasswordResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class ChangePasswordRequest extends RiderBaseRequest<ChangePasswordResponse, ChangePasswordRequestBody> {

    public ChangePasswordRequest(WhoAmI whoAmI,
                                 Long riderId,
                                 String oldPassword,
                                 String newPassword,
                                 ClientInfo clientInfo,
                                 ResponseListener<ChangePasswordResponse> responseListener,
                                 ErrorListener errorListener) {
        // The body receives the arguments in the constructor's order. Old and new passwords are
        // both Strings, so a swap at a call site compiles without complaint.
        super(new ChangePasswordRequestBody(whoAmI, riderId, oldPassword, newPassword, clientInfo), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ChangePasswordResponse> getCall() {
        // The Call comes back unexecuted, so nothing is sent until it is executed or enqueued.
        return getViaApi().changePassword(getRequestBody());
    }
}
