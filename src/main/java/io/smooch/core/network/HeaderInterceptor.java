/*
 * Base class for the interceptors that each add one header. intercept is final, so a subclass only
 * fixes the header name in its constructor and supplies the value in getValue. getValue runs once
 * per request. A null value leaves the request unchanged, and any other value has non-ASCII
 * stripped before it is added.
 */
package io.smooch.core.network;

import java.io.IOException;
import java.text.Normalizer;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

abstract class HeaderInterceptor implements Interceptor {
    private final String headerName;

    HeaderInterceptor(String headerName) {
        this.headerName = headerName;
    }

    private String stripNonAscii(String input) {
        // NFD splits accented letters into base letter plus mark, and the mark is then dropped, so
        // "café" becomes "cafe". Characters with no ASCII base are removed entirely.
        return Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    final String getHeaderName() {
        return headerName;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String value = getValue();

        if (value != null) {
            // addHeader appends, so a header of the same name already on the request is kept
            // alongside this one.
            builder.addHeader(getHeaderName(), stripNonAscii(value));
        }

        return chain.proceed(builder.build());
    }

    abstract String getValue();
}
