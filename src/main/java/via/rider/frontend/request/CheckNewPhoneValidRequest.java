package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.person.PhoneDetails;
import via.rider.frontend.request.body.PhoneRequest;
import via.rider.frontend.response.NewPhoneValidResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Asks whether a new phone number is acceptable for the rider before it is changed.
 */
public class CheckNewPhoneValidRequest extends RiderBaseRequest<NewPhoneValidResponse, PhoneRequest> {

    /**
     * Constructor.
     *
     * @param whoAmI           The requestBody who am i details
     * @param riderId          the rider ID
     * @param clientInfo       the requestBody client info.
     * @param phoneNumber      the rider's phone number
     * @param phoneDetails     The details of the phone number.
     * @param responseListener the response listener.
     * @param errorListener    the error listener.
     */
    public CheckNewPhoneValidRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, String phoneNumber, PhoneDetails phoneDetails,
                                     ResponseListener<NewPhoneValidResponse> responseListener,
                                     ErrorListener errorListener) {
        // The body constructor takes clientInfo before riderId, which is the reverse of this
        // constructor's order; both are non-String so a swap would not compile, but the number and
        // details must stay in this order.
        super(new PhoneRequest(whoAmI, clientInfo, riderId, phoneNumber, phoneDetails), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<NewPhoneValidResponse> getCall() {
        // Regular API client call.
        return getViaApi().checkNewPhoneValid(getRequestBody());
    }
}
