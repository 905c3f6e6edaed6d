package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.TipRequestBody;
import via.rider.frontend.response.TippingResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * Gets tipping data for the rider from a percent and/or an amount.
 */
public class GetTippingRequest extends RiderBaseRequest<TippingResponse, TipRequestBody> {


    /**
     * Constructor.
     *
     * @param whoAmI           The requestBody who am i details
     * @param clientInfo       the request client info.
     * @param tippingPercent   The rider's tipping percent.
     * @param tippingAmount    the rider's amount to tip after ride end.
     * @param responseListener the response listener.
     * @param errorListener    the error listener.
     */
    public GetTippingRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo, Integer tippingPercent, Integer tippingAmount, ResponseListener<TippingResponse> responseListener, ErrorListener errorListener) {
        // The body order is whoAmI, riderId, tippingPercent, clientInfo, tippingAmount; its final
        // argument is always null here.
        super(new TipRequestBody(whoAmI, riderId, tippingPercent, clientInfo, tippingAmount, null), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<TippingResponse> getCall() {
        // Regular API client call.
        return getViaApi().getTipping(getRequestBody());
    }
}
