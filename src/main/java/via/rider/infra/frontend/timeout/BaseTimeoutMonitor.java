/*
 * Probes whether a fixed test URL can be reached through one HTTP client and keeps the outcome for
 * analytics. Each subclass's testHttp sends the request and finishes by calling onSuccess or
 * onFailure. Both store an immutable result tagged with the client name and then notify the
 * listener, which reads it back through getResult. The result turns into analytics parameters
 * whose keys carry the client name.
 */
package via.rider.infra.frontend.timeout;

import java.util.HashMap;
import java.util.Map;

import via.rider.infra.R;
import via.rider.infra.ViaInfra;
import via.rider.infra.logging.ViaLogger;

abstract class BaseTimeoutMonitor {

    static final ViaLogger LOGGER = ViaLogger.getLogger(BaseTimeoutMonitor.class);
    /**
     * Read once, when the class loads, from the app's string resources through the infra context,
     * so that context must exist before any monitor class is first used.
     */
    static final String TIMEOUTS_MONITOR_TEST_URL = ViaInfra.getContext().getString(R.string.timeouts_monitor_test_url);
    private final String mHttpClientName;
    /**
     * Null until this probe completes; the coordinator treats a non-null value as "this probe is
     * done".
     */
    private TimeoutMonitorResult mResult;

    BaseTimeoutMonitor(String httpClientName) {
        mHttpClientName = httpClientName;
    }

    public TimeoutMonitorResult getResult() {return mResult;}

    void onFailure(TimeoutMonitorListener monitorListener, Exception e) {
        // The result is stored before the listener runs, so the listener already sees it through
        // getResult.
        mResult = new TimeoutMonitorResult(mHttpClientName, false, e);
        monitorListener.onComplete(this);
    }

    protected void onSuccess(TimeoutMonitorListener monitorListener) {
        mResult = new TimeoutMonitorResult(mHttpClientName, true, null);
        monitorListener.onComplete(this);
    }

    abstract void testHttp(TimeoutMonitorListener monitorListener);

    class TimeoutMonitorResult {
        private final boolean mIsSuccessful;
        private final String mHttpClientName;
        private final Throwable mThrowable;

        TimeoutMonitorResult(String clientName, boolean isSuccessful, Throwable throwable) {
            this.mHttpClientName = clientName;
            this.mIsSuccessful = isSuccessful;
            this.mThrowable = throwable;
        }

        /**
         * Keys carry the client name as a prefix so several monitors' maps merge without clashing;
         * a failed "toc_android" probe yields toc_android_result_success=false plus
         * toc_android_result_exception holding the throwable's text.
         */
        Map<String, String> generateAnalyticsParams() {
            Map<String, String> result = new HashMap<>();
            result.put(mHttpClientName + "_result_success", String.valueOf(mIsSuccessful));
            if (!mIsSuccessful && mThrowable != null) {
                result.put(mHttpClientName + "_result_exception", mThrowable.toString());
            }

            return result;
        }
    }

    interface TimeoutMonitorListener {
        void onComplete(BaseTimeoutMonitor testResult);
    }
}
