/*
 * Applies a promo code: identity, location, the code and client info go into a PromoCodeRequest
 * that getCall sends to the usePromoCode endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.PromoCodeRequest;
import via.rider.frontend.response.UsePromoCodeResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST to use a promo code
 * The response is ${@link UsePromoCodeResponse}
 */

public class UsePromoCodeRequest extends RiderBaseRequest<UsePromoCodeResponse, PromoCodeRequest> {

    public UsePromoCodeRequest(final WhoAmI whoAmI,
                               final Long locationId,
                               final String promoCode,
                               final ClientInfo clientInfo,
                               final ResponseListener<UsePromoCodeResponse> responseListener,
                               final ErrorListener errorListener) {

        // The code string is passed as given, with no trimming or empty check here, so any such
        // checks are up to the caller.
        super(new PromoCodeRequest(whoAmI, locationId, promoCode, clientInfo), responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<UsePromoCodeResponse> getCall() {
        return getViaApi().usePromoCode(getRequestBody());
    }
}
