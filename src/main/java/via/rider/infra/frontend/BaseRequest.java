/*
 * Wraps one Retrofit call with connectivity checks, retries and delivery to listeners. send()
 * takes a call from the subclass's getCall() and counts a try on the retry policy. It then either
 * reports that there is no connection or enqueues the call. The callback sends successes to
 * handleResponse and transport failures to handleFailure, and skips both once the request is
 * cancelled. handleRetryPolicy then either schedules a fresh send() after the policy's delay or
 * hands a middleware-built APIError to the error listener. Listener callbacks are posted to the
 * main thread, and the static middleware from NetworkModule hears about each sent call and each
 * error.
 */
package via.rider.infra.frontend;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import via.rider.infra.R;
import via.rider.infra.ViaInfra;
import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.error.NoConnectivityException;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.frontend.timeout.TimeoutMonitorCoordinator;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ConnectivityUtils;

public abstract class BaseRequest<ResponseT, Request extends IBaseReq> {

    private static final ViaLogger LOGGER = ViaLogger.getLogger(BaseRequest.class);

    /**
     * Try count that getRetryCount() reports when no retry policy is set; handleRetryPolicy also
     * logs parse exceptions only while a policy's count equals it.
     */
    private static final int FIRST_RETRY_ATTEMPT_NUMBER = 1;
    /**
     * Set by cancel() and never cleared, so isCancelled() stays true after a retry has replaced
     * mCall with a new, uncancelled call.
     */
    private volatile boolean isRequestCanceled = false;
    @Nullable
    protected RetryPolicy mRetryPolicy;
    /**
     * Latest call passed to send(Call) and replaced on every attempt, so isExecuted(),
     * isCancelled() and cancel() act on the most recent try.
     */
    private Call<ResponseT> mCall;
    private final Request mRequest;
    private ResponseListener<ResponseT> mResponseListener;
    private ErrorListener mErrorListener;
    @Nullable
    protected RequestFailureInvestigation mFailureInvestigation;

    public BaseRequest(Request request, ResponseListener<ResponseT> responseListener, ErrorListener errorListener) {
        mResponseListener = responseListener;
        mErrorListener = errorListener;
        mRequest = request;
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected abstract Call<ResponseT> getCall();

    @NonNull
    public BaseRequest setRetryPolicy(@Nullable RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    @NonNull
    public BaseRequest setFailureInvestigation(@Nullable RequestFailureInvestigation requestFailureInvestigation) {
        mFailureInvestigation = requestFailureInvestigation;
        return this;
    }

    @Nullable
    public RequestFailureInvestigation getFailureInvestigation() {
        return mFailureInvestigation;
    }

    /**
     * Runs a new call on the calling thread with no retry policy, connectivity check, cancel flag,
     * middleware or listeners; transport errors surface as IOException.
     */
    public Response<ResponseT> executeSynchronously() throws IOException {
        return getCall().execute();
    }

    public final void send() {
        sendInternal();
    }

    /**
     * Each attempt, retries included, asks getCall() for a new call; subclasses may override this
     * to change which call goes through send(Call).
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected void sendInternal() {
        send(getCall());
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected void send(Call<ResponseT> call) {
        mCall = call;
        // Taken before enqueueing and passed to the middleware's onNetworkError, so it can measure
        // the time since this attempt was sent.
        long timestamp = System.currentTimeMillis();

        // The try is counted before the connectivity check, so offline attempts also use up the
        // policy's tries.
        if (mRetryPolicy != null)
            mRetryPolicy.increaseTry();

        // When offline, the call is never enqueued; a retry may be scheduled and the listener gets
        // a NoConnectivityException straight away, with finishedRetries set only when no retry is.
        if (!isConnected()) {
            LOGGER.verbose("NetworkRequest: Cancelled Request: " + call.request().url() + "; Request #" + this.hashCode());
            handleRetryPolicy(mCall, new NoConnectivityException(getContext().getString(R.string.no_connection_error)));
            onNotConnected();
            return;
        }

        LOGGER.verbose("NetworkRequest: Send request: " + call.request().url() + "; Request #" + this.hashCode());
        // Results that arrive after the request was cancelled are dropped, so a cancelled request
        // never reaches its listeners from this attempt.
        call.enqueue(new Callback<ResponseT>() {
            @Override
            public void onFailure(@NonNull Call<ResponseT> callbackCall, @NonNull Throwable t) {
                LOGGER.warning("NetworkRequest: " + callbackCall.request().url() + " failed. Request #" + this.hashCode() + "; isCancelled() = " + isCancelled(), t);
                if (!isCancelled())
                    handleFailure(callbackCall, t, call, timestamp);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseT> callbackCall, @NonNull Response<ResponseT> response) {
                LOGGER.debug("NetworkRequest: response received. Request #" + this.hashCode() + "; isCancelled() = " + isCancelled());

                if (!isCancelled())
                    handleResponse(callbackCall, response, call, timestamp);
            }
        });

        // Reported only for enqueued calls; the offline branch returns before reaching this.
        NetworkModule.getResponseMiddleWare().onNetworkCallSent(this);
    }

    public boolean isExecuted() {
        return mCall != null && mCall.isExecuted();
    }

    protected Context getContext() {
        return ViaInfra.getContext();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected Request getRequestBody() {
        return mRequest;
    }

    public int getRetryCount() {
        return mRetryPolicy == null ? FIRST_RETRY_ATTEMPT_NUMBER : mRetryPolicy.getTryCount();
    }

    /**
     * Checks both the current call's cancel state and the request-level flag, so a cancel made
     * before any call existed still counts.
     */
    public boolean isCancelled() {
        return (mCall != null && mCall.isCanceled()) || isRequestCanceled;
    }

    /**
     * Cancels the current call; the flag also stops a retry already scheduled by
     * handleRetryPolicy, whose task checks isCancelled() before re-sending.
     */
    public void cancel() {
        LOGGER.debug("NetworkRequest: cancel request #" + this.hashCode());

        isRequestCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Replaces both listeners before sending, so this send and any retries it schedules report to
     * the new ones.
     */
    public final void send(ResponseListener<ResponseT> responseListener, ErrorListener errorListener) {
        mResponseListener = responseListener;
        mErrorListener = errorListener;
        send();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected void notifyResponseListener(ResponseT response) {
        if (mResponseListener != null)
            mResponseListener.onResponse(response);
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected void handleResponse(@NonNull Call<ResponseT> call, @NonNull Response<ResponseT> responseWrapper, @NonNull Call<ResponseT> originalCall, long timeStamp) {
        // A successful response still goes to handleError when its body is not an IBaseResponse,
        // and a null body fails the instanceof check too.
        if (responseWrapper.isSuccessful()) {
            Object responseBody = responseWrapper.body();

            if (responseBody instanceof IBaseResponse) {
                ActivityUtil.runOnMainThread(() -> notifyResponseListener((ResponseT) responseBody));
            } else {
                LOGGER.warning(String.format(Locale.getDefault(), "Can't cast %s to IBaseResponse", responseBody));
                handleError(call, responseWrapper, timeStamp);
            }

        } else {
            handleError(call, responseWrapper, timeStamp);
        }
    }

    /**
     * HTTP error responses are never retried: the one-argument notifyErrorListener marks the error
     * as final.
     */
    protected void handleError(@NonNull Call<ResponseT> call, @NonNull Response<ResponseT> responseWrapper, long timeStamp) {
        APIError error;
        try {
            // For a successful response whose body failed the cast, Retrofit's errorBody() is
            // null, so this throws and the empty APIError fallback is used.
            error = NetworkModule.getResponseMiddleWare().interceptResponseError(call.request().url().encodedPath(), responseWrapper.errorBody().string());
        } catch (Exception ex) {
            error = new APIError();
        }

        APIError finalError = error;

        ActivityUtil.runOnMainThread(() -> notifyErrorListener(finalError));

        // The middleware gets the parsed error and raw response, with no throwable and no call
        // state.
        NetworkModule.getResponseMiddleWare().onNetworkError(this, call, error, null, responseWrapper, null, timeStamp);
    }

    /**
     * Steps run in this order: log the investigation, report to the middleware with the call's
     * last state, optionally run timeout tests, then retry or notify.
     */
    private void handleFailure(@NonNull Call<ResponseT> call, @NonNull Throwable throwable, Call<ResponseT> requestCall, long timeStamp) {

        if (mFailureInvestigation != null) {
            LOGGER.warning(mFailureInvestigation.toString());
        }

        // Looks up the last stage that APIManager recorded for the original call, such as DNS_END
        // or CONNECT_FAILED.
        CallState lastState = APIManager.getInstance().getLastStateForCall(requestCall);
        NetworkModule.getResponseMiddleWare().onNetworkError(this, requestCall, null, throwable, null, lastState, timeStamp);

        if (shouldMonitorTimeouts()) {
            monitorTimeouts(call, throwable);
        }

        handleRetryPolicy(call, throwable);
    }

    private void handleRetryPolicy(@NonNull Call<ResponseT> call, @NonNull Throwable throwable) {
        // Jackson errors are logged once per request with a policy, on its first try, and on every
        // failure without one.
        if (mRetryPolicy == null || mRetryPolicy.getTryCount() == FIRST_RETRY_ATTEMPT_NUMBER) {
            logException(call, throwable);
        }

        // send() has already counted this try with increaseTry() before shouldRetry() is asked.
        if (mRetryPolicy != null && mRetryPolicy.shouldRetry()) {
            boolean isConnected = isConnected();
            long retryDelay;
            if (isConnected) {
                retryDelay = mRetryPolicy.getDelay();
            } else {
                // When offline, the wait doubles: a 1000 ms policy delay becomes 2000 ms before
                // the next send.
                retryDelay = mRetryPolicy.getDelay() * 2L;
            }

            LOGGER.debug(String.format("Handling RetryPolicy {isConnected:%s, retryDelay:%d}", isConnected, retryDelay));
            // Runs on the main thread: it checks for cancellation again, cancels the previous
            // call, then calls send(), which builds a new call and counts another try.
            ActivityUtil.scheduleOnMainThread(() -> {
                if (isCancelled()) {
                    return;
                }
                if (mCall != null) {
                    mCall.cancel();
                }
                send();
            }, retryDelay);

        } else if (!(throwable instanceof NoConnectivityException))
            ActivityUtil.runOnMainThread(() -> {
                APIError error = NetworkModule.getResponseMiddleWare().interceptNetworkError(call, throwable);
                // lastTry is true, so finishedRetries is set from the policy's current
                // shouldRetry() answer.
                notifyErrorListener(error, true);
            });
    }

    private boolean isConnected() {
        return ConnectivityUtils.isConnected(getContext());
    }

    /**
     * Override to run timeout tests when a request fails.
     */
    protected boolean shouldMonitorTimeouts() {
        return false;
    }

    private void monitorTimeouts(Call<ResponseT> call, Throwable throwable) {
        new TimeoutMonitorCoordinator(call.request().url(), mFailureInvestigation, throwable, getRetryCount()).runTimeoutTests();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    private void notifyErrorListener(APIError error) {
        notifyErrorListener(error, false);
    }

    /**
     * With lastTry, finishedRetries is false only while the policy still allows a retry; the
     * offline path reports this way even when a retry was just scheduled. Without lastTry it is
     * always true. A null error still reaches the listener.
     */
    protected void notifyErrorListener(APIError error, boolean lastTry) {
        if (error != null) {
            if (lastTry) {
                error.setFinishedRetries(!(mRetryPolicy != null && mRetryPolicy.shouldRetry()));
            } else {
                error.setFinishedRetries(true);
            }
        }

        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    private void onNotConnected() {
        ActivityUtil.runOnMainThread(() -> {
            // Creates a new exception instead of reusing the one passed to handleRetryPolicy, with
            // the same message.
            APIError error = new NoConnectivityException(getContext().getString(R.string.no_connection_error));
            notifyErrorListener(error, true);
        });
    }

    private void logException(@NonNull Call<ResponseT> call, @Nullable Throwable e) {
        // Only Jackson processing errors go to the exception handler, together with the request
        // URL; other failures are logged only by onFailure.
        if (e != null && e instanceof JsonProcessingException) {
            ExceptionHandlerWrapper exceptionHandlerWrapper = ExceptionHandlerWrapper.getInstance();
            exceptionHandlerWrapper.logMessage(call.request().url().toString());
            exceptionHandlerWrapper.logException(e);
            LOGGER.warning("Request failed, Jackson exceptions: ", e);
        }
    }
}
