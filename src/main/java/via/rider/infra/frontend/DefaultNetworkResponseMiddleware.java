/*
 * Middleware that NetworkModule.Builder uses unless another one is set. It wraps transport
 * failures and raw error bodies in APIError, and ignores the notifications for sent calls and
 * errors.
 */
package via.rider.infra.frontend;

import retrofit2.Call;
import retrofit2.Response;

import via.rider.infra.frontend.error.APIError;
import via.rider.infra.utils.ObjectUtils;

public class DefaultNetworkResponseMiddleware implements NetworkResponseMiddleware {

    @Override
    public APIError interceptNetworkError(Call call, Throwable t) {
        // The throwable itself becomes the APIError that BaseRequest hands to the error listener
        // after a failure with no retry.
        return new APIError(t);
    }

    @Override
    public APIError interceptResponseError(String url, String jsonError) {
        return new APIError(ObjectUtils.resolveOrNull(() -> jsonError));
    }

    @Override
    public void onNetworkCallSent(BaseRequest req) {

    }

    @Override
    public void onNetworkError(BaseRequest req, Call call, Exception networkError, Throwable throwable,
                               Response response, CallState lastState,
                               long timeStampNetworkCallSent) {

    }
}
