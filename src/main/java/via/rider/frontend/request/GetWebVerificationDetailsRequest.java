package via.rider.frontend.request;

import androidx.annotation.NonNull;

import java.util.Map;

import retrofit2.Call;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.purchase.PurchasePaymentInfo;
import via.rider.frontend.request.body.PurchaseRequest;
import via.rider.frontend.response.WebVerificationResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the REQUEST for a Web Verification
 * The response is ${@link WebVerificationResponse}
 */
public class GetWebVerificationDetailsRequest extends
    RiderBaseRequest<WebVerificationResponse, PurchaseRequest> {

    /**
     * The WhoAmI is passed as separate parts: server, location id, token and a session map.
     */
    public GetWebVerificationDetailsRequest(final ClientInfo clientInfo,
                                            final String whoAmIServer,
                                            final Long WhoAmILocationId,
                                            final String whoAmIToken,
                                            final Map<String, String> whoAmISessionMap,
                                            final String mobileRedirectUrlStart,
                                            final PurchasePaymentInfo paymentInfo,
                                            final ErrorListener errorListener,
                                            final ResponseListener<WebVerificationResponse> responseListener) {
        // Here the error listener comes before the response listener, the reverse of the base
        // call. The super call re-orders them.
        super(new PurchaseRequest(clientInfo, whoAmIServer, WhoAmILocationId, whoAmIToken, whoAmISessionMap,
                                  mobileRedirectUrlStart, paymentInfo), responseListener, errorListener);
    }

    /**
     * The callers pass the city, the stage, the locale and a proposal id (or null): they reach the
     * body as city_id, stage, current_locale and proposal_uuid.
     */
    public GetWebVerificationDetailsRequest(final ClientInfo clientInfo,
                                            final Long locationId,
                                            final String returnUrl,
                                            final String giftCardCode,
                                            final String giftCardPin,
                                            final ErrorListener errorListener,
                                            final ResponseListener<WebVerificationResponse> responseListener) {
        super(new PurchaseRequest(clientInfo, locationId, returnUrl, giftCardCode, giftCardPin), responseListener, errorListener);
    }

    /**
     * The form the payment screens call: env, city, stage and locale, with no session map or
     * redirect URL.
     */
    public GetWebVerificationDetailsRequest(
            final ClientInfo clientInfo,
            final String whoAmIServer,
            final Long whoAmILocationId,
            final String whoAmIToken,
            final String whoAmIHeader,
            final PurchasePaymentInfo paymentInfo,
            final ErrorListener errorListener,
            final ResponseListener<WebVerificationResponse> responseListener) {
        // Uses the PurchaseRequest overload that takes the locale string (env, city, stage, locale).
        super(new PurchaseRequest(clientInfo, whoAmIServer, whoAmILocationId, whoAmIToken, whoAmIHeader,
                paymentInfo), responseListener, errorListener);
    }

    @Override
    @NonNull
    protected Call<WebVerificationResponse> getCall() {
        // All three constructors feed the same endpoint.
        return getViaApi().getWebVerificationDetails(getRequestBody());
    }
}
