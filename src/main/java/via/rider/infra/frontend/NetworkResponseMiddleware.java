package via.rider.infra.frontend;

import retrofit2.Call;
import retrofit2.Response;

import via.rider.infra.frontend.error.APIError;

/**
 * Hooks that BaseRequest calls on sending and on errors; the two intercept methods build the
 * APIError handed to the error listener.
 */
public interface NetworkResponseMiddleware {

    /**
     * will be invoked in case of network error
     */
    APIError interceptNetworkError(Call call, Throwable t);

    /**
     *  will be invoked in case of error response
     */
    APIError interceptResponseError(String url, String jsonError);

    /**
     * will be called each time when a network call sent to server
     */
    void onNetworkCallSent(BaseRequest req);

    /**
     * will be called in the event of any network error - which means network problem, or response error
     */
    void onNetworkError(BaseRequest req, Call call, Exception networkError, Throwable throwable,
                        Response response, CallState lastState, long timeStampNetworkCallSent);
}
