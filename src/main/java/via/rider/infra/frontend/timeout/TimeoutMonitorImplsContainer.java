/*
 * Holds two probe implementations. The OkHttp probe queues an asynchronous GET on either
 * APIManager's existing client or a newly built one with the default timeout. Any response counts
 * as success for it and an IOException as failure. The Android probe runs a blocking
 * HttpURLConnection on its own thread and reports success after reading the first line; any
 * exception there is reported as failure.
 */
package via.rider.infra.frontend.timeout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import via.rider.infra.InfraConsts;
import via.rider.infra.frontend.APIManager;

class TimeoutMonitorImplsContainer {
    public static class TimeoutMonitorOkHttpImpl extends BaseTimeoutMonitor {
        /**
         * True uses the client already held by APIManager; false builds a new one with the default
         * timeout, so the event shows both side by side.
         */
        private final boolean mUseExistingClient;

        TimeoutMonitorOkHttpImpl(String httpClientName, boolean useExistingClient) {
            super(httpClientName);
            mUseExistingClient = useExistingClient;
        }

        @Override
        public void testHttp(TimeoutMonitorListener monitorListener) {
            OkHttpClient okHttpClient;

            if (mUseExistingClient) {
                okHttpClient = APIManager.getInstance().getOkHttpClient();
            } else {
                okHttpClient = APIManager.getInstance().initHttpClient(InfraConsts
                        .DEFAULT_TIMEOUT_IN_MILLIS);
            }
            // A null client is still reported as a failure, with a NullPointerException, so the
            // coordinator receives a result for this probe.
            if (okHttpClient != null) {
                try {
                    // A malformed URL in the resource string throws here and lands in the catch
                    // below.
                    URL url = new URL(TIMEOUTS_MONITOR_TEST_URL);
                    okHttpClient.newCall(new Request.Builder().url(url).build())
                            .enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Runs on OkHttp's callback thread; timeouts and connection
                                    // errors arrive as IOException.
                                    TimeoutMonitorOkHttpImpl.this.onFailure(monitorListener, e);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // Any HTTP response, error statuses included, counts as
                                    // success; the body is closed unread so the connection is
                                    // released.
                                    response.close();
                                    TimeoutMonitorOkHttpImpl.this.onSuccess(monitorListener);
                                }
                            });
                } catch (Exception e) {
                    LOGGER.warning("Couldn't complete timout monitoring", e);
                }
            } else {
                NullPointerException e = new NullPointerException("Existing OkHttpClient is Null");
                onFailure(monitorListener, e);
                LOGGER.warning("Couldn't complete timout monitoring", e);
            }
        }
    }

    public static class TimeoutMonitorAndroidImpl extends BaseTimeoutMonitor {
        TimeoutMonitorAndroidImpl(String androidHttpClient) {
            super(androidHttpClient);
        }

        @Override
        public void testHttp(TimeoutMonitorListener monitorListener) {
            // HttpURLConnection blocks, so the request runs on a new thread, and the listener is
            // then called from that background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(TIMEOUTS_MONITOR_TEST_URL);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        try {
                            // getInputStream throws for status codes of 400 and above, so this
                            // probe reports those as failures, unlike the OkHttp probe.
                            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            // Reading one line makes success wait for some of the body, not only
                            // the headers.
                            reader.readLine();

                            TimeoutMonitorAndroidImpl.this.onSuccess(monitorListener);
                        } finally {
                            // Disconnects on both the success and exception paths, before the
                            // outer catch reports any failure.
                            urlConnection.disconnect();
                        }
                    } catch (Exception e) {
                        TimeoutMonitorAndroidImpl.this.onFailure(monitorListener, e);
                    }
                }
            }).start();
        }
    }
}
