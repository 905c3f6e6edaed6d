/*
 * Base for the rider app's network requests, built on the shared BaseRequest. Subclasses supply a
 * body through the constructor and, in getCall, pick one of the API interfaces exposed by the
 * helper getters, each fetched from the APIManager singleton. The send override adds analytics for
 * account lookups before passing on to the base send. shouldMonitorTimeouts ties timeout
 * monitoring to an A/B flag.
 */
package via.rider.frontend.request;

import com.mparticle.MParticle;

import java.util.HashMap;

import retrofit2.Call;
import via.rider.ViaRiderApplication;
import via.rider.frontend.GoogleApi;
import via.rider.frontend.ViaAlgoApi;
import via.rider.frontend.ViaApi;
import via.rider.frontend.ViaGeocodeApi;
import via.rider.frontend.ViaSecureApi;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.frontend.APIManager;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.IBaseReq;
import via.rider.infra.frontend.IBaseResponse;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.ABTestingRepository;

public abstract class RiderBaseRequest<Response, Request extends IBaseReq> extends BaseRequest<Response, Request> {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(RiderBaseRequest.class);

    public RiderBaseRequest(Request body, ResponseListener<Response> listener, ErrorListener errorListener) {
        super(body, listener,errorListener);
    }

    /**
     * The five getters differ only in the interface class they pass to APIManager. None of them
     * stores the result, so each call goes back to APIManager.getInstance().
     */
    protected GoogleApi getGoogleApi() {
        return APIManager.getInstance().getApi(GoogleApi.class);
    }

    protected ViaAlgoApi getViaAlgoApi() {
        return APIManager.getInstance().getApi(ViaAlgoApi.class);
    }

    protected ViaApi getViaApi() {
        return APIManager.getInstance().getApi(ViaApi.class);
    }

    protected ViaGeocodeApi getViaGeocodeApi() {
        return APIManager.getInstance().getApi(ViaGeocodeApi.class);
    }

    protected ViaSecureApi getViaSecureApi() {
        return APIManager.getInstance().getApi(ViaSecureApi.class);
    }

    @Override
    protected void send(Call<Response> call) {
        // Only GetAccountRequest instances with a failure-investigation object set are reported.
        // All other requests go straight to super.send.
        if (this instanceof GetAccountRequest && mFailureInvestigation != null) {
            LOGGER.debug("NetworkRequest: reporting getAccount request to MParticle. place_in_code="  + mFailureInvestigation.getOriginClass()
                    + "." + mFailureInvestigation.getOriginMethod() + " has_connectivity=" +  mFailureInvestigation.hasConnectivity());

            // The anonymous HashMap subclass copies every entry from getAnalyticsParams into a new
            // map. That map is logged as the custom property get_account_sent with event type
            // Other.
            AnalyticsLogger.logCustomProperty("get_account_sent", MParticle.EventType.Other,
                    new HashMap<String,String>(){{
                        putAll(mFailureInvestigation.getAnalyticsParams());
                    }});
        }
        // This runs for every request, after any logging, so the reporting never takes the place
        // of the actual send.
        super.send(call);
    }

    @Override
    protected boolean shouldMonitorTimeouts() {
        // A new ABTestingRepository is built on each call, so the monitor_timeouts flag is read
        // again every time this method is called.
        return new ABTestingRepository(ViaRiderApplication.getInstance()).isABBooleanEnabled("monitor_timeouts");
    }

}
