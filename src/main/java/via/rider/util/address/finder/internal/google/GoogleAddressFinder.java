/*
 * Resolves an address request through the Google geocoding web API and reports a result or an
 * error through the caller's callbacks. search checks the network and may answer from the last
 * successful result. Otherwise it sends a request: a response goes to onGeocodeResponse and a
 * failure goes to onGeocodeError. The stored result is shared by all searches on one instance and
 * is cleared before each new request.
 */
package via.rider.util.address.finder.internal.google;

import android.content.Context;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.google.Status;
import via.rider.frontend.request.google.GoogleGeocodeRequestFactory;
import via.rider.frontend.response.GoogleGeocodeResponse;
import via.rider.infra.frontend.error.APIError;
import via.rider.model.AddressEntity;
import via.rider.util.address.finder.AddressRequest;
import via.rider.util.address.finder.AddressResult;
import via.rider.util.address.finder.FinderOptions;
import via.rider.util.address.finder.internal.BaseAddressFinder;
import via.rider.util.address.finder.internal.FinderErrorCallback;
import via.rider.util.address.finder.internal.FinderResultCallback;

public class GoogleAddressFinder extends BaseAddressFinder {

    /**
     * The last successful result, reused by search when useCachedValue is set. It is set to null
     * before each request, so a failed lookup leaves nothing to reuse.
     */
    private AddressResult result;
    private final String apiKey;

    public GoogleAddressFinder(Context applicationContext, FinderOptions options) {
           super(applicationContext, options);
           apiKey = applicationContext.getString(R.string.google_maps_sdk_api);
    }

    private void onGeocodeResponse(AddressRequest request, FinderResultCallback resultCallback,
                                   FinderErrorCallback errorCallback, GoogleGeocodeResponse response) {
        // A response to a request that shouldIgnoreResult rejects is dropped, and neither callback
        // runs.
        if(!shouldIgnoreResult(request)) {
            AddressEntity result = null;
            Status status = response.getStatus();
            if(status!=null) {
                // The entity is read only when a status is present. With a null status it stays
                // null, and the error path runs because null is not OK.
                result = response.getAddressEntity(request.getLocation());
                if (result != null) {
                    logger.debug("GoogleAddressFinder Result "+status.name()+": "+result.getDefaultAddress());
                }else{
                    logger.debug("GoogleAddressFinder Result "+status.name()+": null");
                }
            }

            if(status==Status.OK) {
                // The field is the cached copy that search reuses; the local of the same name is
                // the parsed entity, which can be null even when the status is OK.
                this.result = new AddressResult(result);
                resultCallback.onResult(this.result);
            } else{
                // When a request with a type fails, a default address is still delivered to
                // resultCallback before the error callback fires, so both callbacks run.
                if(request.getType()!=null)
                    deliverDefaultAddress(getContext(), request, resultCallback);
                if(errorCallback!=null)
                    errorCallback.onError(GeocodeErrors.toException(status));
            }
        }
    }

    private static void onGeocodeError(FinderErrorCallback errorCallback, APIError e) {
        // fillInStackTrace resets the error's stack trace to this point and returns the same error
        // object.
        if(errorCallback!=null)
            errorCallback.onError(e.fillInStackTrace());
    }


    @Override
    public void search(AddressRequest request, FinderResultCallback resultCallback, FinderErrorCallback errorCallback, boolean useCachedValue) {
        if(!checkNetwork(request, errorCallback)) {
            logger.warning("There's no internet connection"+request.getTimestamp());
            return;
        }

        // Only the last successful result is kept for reuse
        if(useCachedValue && result!=null) {
            resultCallback.onResult(result);
            return;
        }
        result =null;

        new GoogleGeocodeRequestFactory(getContext(), request.getQuery(), apiKey)
            .createRequest(
                response -> onGeocodeResponse(request, resultCallback, errorCallback, response),
                e -> onGeocodeError(errorCallback, e)
            )
            .send();
    }
}
