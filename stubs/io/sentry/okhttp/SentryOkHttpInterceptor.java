// Stand-in for io.sentry:sentry-okhttp (not served by the registry at the Sentry version used):
// each request becomes an http breadcrumb on the hub.
package io.sentry.okhttp;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import io.sentry.Breadcrumb;
import io.sentry.IHub;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SentryOkHttpInterceptor implements Interceptor {
    private final IHub hub;

    public SentryOkHttpInterceptor(IHub hub, Object beforeSpan, boolean captureFailedRequests,
            List<io.sentry.HttpStatusCodeRange> failedRequestStatusCodes, List<String> failedRequestTargets) {
        this.hub = hub;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Integer code = null;
        try {
            Response response = chain.proceed(request);
            code = response.code();
            return response;
        } finally {
            hub.addBreadcrumb(Breadcrumb.http(request.url().toString(), request.method(), code));
        }
    }
}
