/*
 * Loads service-area data for the given area ids and sub-services by building a
 * SubServicesRequestBody. This class defines no getCall, so the endpoint comes from
 * ServiceAreaRequest. It also sets its own retry policy, allowing 7 retries against
 * GetRouteRequest's 3.
 */
package via.rider.frontend.request;

import java.util.List;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.request.body.SubServicesRequestBody;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.RetryPolicy;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public class GetServiceAreaRequest extends ServiceAreaRequest {

    public GetServiceAreaRequest(WhoAmI whoAmI, Long riderId, ClientInfo clientInfo,
                                 ResponseListener<ServiceAreaResponse> responseListener, ErrorListener errorListener,
                                 List<String> serviceAreaIds, List<String> subServices) {

        // The body takes clientInfo before riderId, the reverse of the constructor's order.
        super(new SubServicesRequestBody(whoAmI, clientInfo, riderId, serviceAreaIds, subServices),
                responseListener, errorListener);

        // Java requires the super call to come first, so the retry policy can only be set after
        // the body is passed up.
        setRetryPolicy(RetryPolicy.newBuilder()
                .withRetryMultiplier(2)
                .withMaxRetries(7)
                .withInitialDelay(4)
                .build());
    }
}
