/*
 * Abstract request that fetches the service area for a SubServicesRequestBody, with getCall always
 * targeting ViaApi.getServiceArea. It declares no abstract methods, yet it can only be used
 * through a subclass.
 */
package via.rider.frontend.request;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.request.body.SubServicesRequestBody;
import via.rider.frontend.response.ServiceAreaResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;

public abstract class ServiceAreaRequest extends RiderBaseRequest<ServiceAreaResponse, SubServicesRequestBody> {

    public ServiceAreaRequest(SubServicesRequestBody body, ResponseListener<ServiceAreaResponse> listener, ErrorListener errorListener) {
        // The body is taken ready-made, and nothing is added to it.
        super(body, listener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ServiceAreaResponse> getCall() {
        return getViaApi().getServiceArea(getRequestBody());
    }
}
