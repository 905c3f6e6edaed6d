/*
 * After a request fails, runs three probes of the same test URL at once and logs one combined
 * analytics event when all of them have reported. The three probes use the shared OkHttp client, a
 * freshly built OkHttp client and a plain HttpURLConnection. runTimeoutTests starts every probe
 * with one shared listener, and each completion calls onSingleResultReady, which does nothing
 * until every monitor holds a result. The event merges the failed URL, the original exception, the
 * optional retry count and investigation details with each probe's prefixed parameters.
 */
package via.rider.infra.frontend.timeout;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.HttpUrl;

import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.model.RequestFailureInvestigation;

public class TimeoutMonitorCoordinator {

    private final String mUrl;
    private final ArrayList<BaseTimeoutMonitor> mMonitors;
    private final Throwable mOriginalThrowable;
    private final RequestFailureInvestigation mRequestFailureInvestigation;
    private final Integer mRetryCount;
    /**
     * Read and set only inside the synchronized onSingleResultReady.
     */
    private boolean mResultLogged;

    public TimeoutMonitorCoordinator(
            HttpUrl url, RequestFailureInvestigation
            requestFailureInvestigation, Throwable originalThrowable,
            @Nullable Integer retryCount) {

        mUrl = url.toString();
        mMonitors = new ArrayList<>();
        mOriginalThrowable = originalThrowable;
        mRequestFailureInvestigation = requestFailureInvestigation;
        mRetryCount = retryCount;
        // The monitor list is filled here, so it is complete and fixed before runTimeoutTests
        // walks it.
        initMonitors();
    }

    private void initMonitors() {
        // The flag picks the client APIManager already holds (true) or a new one (false); each
        // name becomes that probe's key prefix in the event.
        mMonitors.add(new TimeoutMonitorImplsContainer.TimeoutMonitorOkHttpImpl("toc_okhttp", true));
        mMonitors.add(new TimeoutMonitorImplsContainer.TimeoutMonitorOkHttpImpl("toc_okhttp_new", false));
        mMonitors.add(new TimeoutMonitorImplsContainer.TimeoutMonitorAndroidImpl("toc_android"));
    }

    /**
     * Called from each probe's completion thread; returns early while any result is still null, so
     * only the call that finds all three results can log.
     */
    private synchronized void onSingleResultReady() {
        for (BaseTimeoutMonitor monitor : mMonitors) {
            if (monitor.getResult() == null) {
                return;
            }
        }

        // Probes may finish on different threads; the lock and flag make this check and log happen
        // only once if two finish together.
        if (mResultLogged) {
            return;
        }
        mResultLogged = true;
        AnalyticsLogger.logCustomProperty("timeout_monitor", MParticle.EventType.Other,
                new HashMap<String, String>() {{
                    put("failed_url", mUrl);
                    // The original throwable must be non-null here, while the investigation and
                    // retry count may be null and are then left out.
                    put("original_exception", mOriginalThrowable.toString());
                    if (mRetryCount != null) {
                        put("retry_count", String.valueOf(mRetryCount));
                    }
                    if (mRequestFailureInvestigation != null) {
                        putAll(mRequestFailureInvestigation.getAnalyticsParams());
                    }

                    for (BaseTimeoutMonitor monitor : mMonitors) {
                        // Every result is non-null at this point, as the loop at the top of the
                        // method checked.
                        putAll(monitor.getResult().generateAnalyticsParams());
                    }
                }});
    }

    /**
     * A second call sends no new event, because mResultLogged stays true once set.
     */
    public void runTimeoutTests() {

        BaseTimeoutMonitor.TimeoutMonitorListener monitorListener = new BaseTimeoutMonitor.TimeoutMonitorListener() {
            @Override
            public void onComplete(BaseTimeoutMonitor testResult) {
                onSingleResultReady();
            }
        };

        for (BaseTimeoutMonitor monitor : mMonitors) {
            monitor.testHttp(monitorListener);
        }
    }
}
