/*
 * Turns failed network calls into error objects and reports them as response-error analytics
 * events. The network layer reports failures through onNetworkError. A non-null exception is
 * logged as a server error with the HTTP code and the server's message, type and UUID. Otherwise a
 * non-null throwable is logged as a client-side failure. Jackson processing failures go to the
 * exception handler with the request URL instead of becoming an event, and no event is sent while
 * the shared logout-flow repository reports that logout is in progress.
 */
package via.rider.frontend.response;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Response;

import via.rider.ViaRiderApplication;
import via.rider.features.common.analytics.ResponseErrorEvent;
import via.rider.frontend.error.ApiErrorParser;
import via.rider.infra.InfraConsts;
import via.rider.infra.R;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.frontend.APIManager;
import via.rider.infra.frontend.BaseRequest;
import via.rider.infra.frontend.CallState;
import via.rider.infra.frontend.NetworkResponseMiddleware;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.logging.ViaLogger;
import via.rider.repository.IsInLogoutFlowRepository;

/**
 * Middleware that logs response errors and exceptions.
 */
public class ResponseErrorLoggingMiddleware implements NetworkResponseMiddleware {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(BaseRequest.class);

    /**
     * Shared logout-flow state, obtained once at construction and checked before every event is
     * created.
     */
    private IsInLogoutFlowRepository mIsInLogoutFlowRepository;

    public ResponseErrorLoggingMiddleware(Context context) {
        mIsInLogoutFlowRepository = IsInLogoutFlowRepository.getInstance(context);
    }

    /**
     * Nothing is recorded when a call is sent; only failures are logged.
     */
    @Override
    public void onNetworkCallSent(BaseRequest baseRequest) {
    }

    @Override
    public void onNetworkError(BaseRequest request, Call call, Exception exception, Throwable throwable, Response response, CallState lastCallState, long timestamp) {
        // The exception branch wins when both are present; when both are null nothing is logged.
        if (exception != null) {
            logServerError(request, call, (APIError) exception, response, timestamp);
        } else if (throwable != null) {
            logGenericError(request, call, lastCallState, throwable, timestamp);
        }
    }

    @Override
    public APIError interceptNetworkError(Call call, Throwable e) {
        // Network-level failures become an APIError with the generic localized server-error
        // message, and the original throwable is passed along.
        return new APIError(ViaRiderApplication.getInstance().getLokaliseResources().getString(R.string.error_server), e);
    }

    @Override
    public APIError interceptResponseError(String errorMessage, String requestPath) {
        // Parsing of the error body is left to ApiErrorParser, which also receives the request
        // path.
        return ApiErrorParser.parseNetworkError(errorMessage,requestPath );
    }

    private void logGenericError(BaseRequest baseRequest, Call<Response> call, CallState lastCallState, Throwable e, long timestamp) {
        // Jackson failures are sent to the exception handler, preceded by the full request URL as
        // a message, and no analytics event is sent for them.
        if (e instanceof JsonProcessingException) {
            ExceptionHandlerWrapper instance = ExceptionHandlerWrapper.getInstance();
            instance.logMessage(call.request().url().toString());
            instance.logException(e);
            LOGGER.warning("Request failed, Jackson exceptions: ", e);
        } else {
            // Client-side failures carry no server data: the message is "null", the code is 0 and
            // the UUID is empty. The type is "Timeout" for a SocketTimeoutException and "Other"
            // for anything else.
            sendErrorEvent(baseRequest, call.request().url().encodedPath(), lastCallState, "null", false, InfraConsts.INT_ZERO_VALUE,
                    e instanceof SocketTimeoutException ? "Timeout" : "Other", timestamp, InfraConsts.EMPTY_STRING, e);
        }
    }

    private void logServerError(BaseRequest baseRequest, Call<Response> call, APIError apiError, Response<Response> response, long timestamp) {
        // The call state comes from APIManager for this call. An empty server message becomes
        // "null" and an empty frontend error becomes "Other", so a 500 with neither is tracked as
        // message "null", code 500, type "Other".
        sendErrorEvent(baseRequest, call.request().url().encodedPath(), APIManager.getInstance().getLastStateForCall(call),
                (TextUtils.isEmpty(apiError.getMessage()) ? "null" : apiError.getMessage()), true, response.code(),
                (TextUtils.isEmpty(apiError.getFrontendError()) ? "Other" : apiError.getFrontendError()), timestamp, apiError.getUUID(), null);
    }

    private void sendErrorEvent(BaseRequest baseRequest, String url, @Nullable CallState callState, String errorMessage,
                                boolean isServerError, int errorCode, String errorType, long timestamp, String uuid, Throwable e) {
        // While the logout flow is active no event is created at all; otherwise the event also
        // carries the request's failure investigation and retry count.
        if (!mIsInLogoutFlowRepository.isInLogoutFlow()) {
            ResponseErrorEvent.ResponseErrorEventFactory.create(url, isServerError, errorMessage, e,callState, errorCode, errorType, timestamp, uuid,
                    baseRequest.getFailureInvestigation(), baseRequest.getRetryCount()).track();
        }
    }
}
