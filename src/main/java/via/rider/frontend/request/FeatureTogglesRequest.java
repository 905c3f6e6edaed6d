/*
 * Asks the backend for feature toggles, sending the identity, location, client info and the list
 * of payment method types the client supports. Unlike most sibling requests, the constructor also
 * installs its own retry policy right after the body is set, and getCall sends the body to the
 * featureToggle endpoint.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.request.body.SupportedPaymentMethodsRequest;
import via.rider.frontend.response.FeatureTogglesResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

/**
 * This is the feature toggles REQUEST
 * The response is ${@link FeatureTogglesResponse}
 */

public class FeatureTogglesRequest extends RiderBaseRequest<FeatureTogglesResponse, SupportedPaymentMethodsRequest> {

    public FeatureTogglesRequest(final WhoAmI whoAmI,
                                 final Long locationId,
                                 final ClientInfo clientInfo,
                                 final List<PaymentMethodType> supportedPaymentMethods,
                                 final ResponseListener<FeatureTogglesResponse> responseListener,
                                 final ErrorListener errorListener) {
        super(new SupportedPaymentMethodsRequest(whoAmI, locationId, clientInfo, supportedPaymentMethods),
              responseListener, errorListener);
        // The policy is built with an initial delay of 4, at most 7 retries and a multiplier of 2;
        // it has to follow super, since Java allows no statement before the superclass constructor
        // call.
        setRetryPolicy(RetryPolicy.newBuilder().withInitialDelay(4).withMaxRetries(7)
              .withRetryMultiplier(2).build());
    }

    @Override
    @NonNull
    protected Call<FeatureTogglesResponse> getCall() {
        return getViaApi().featureToggle(getRequestBody());
    }
}
