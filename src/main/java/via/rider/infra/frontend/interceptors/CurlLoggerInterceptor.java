/*
 * OkHttp interceptor that writes each request as a cURL-style command, sends it on, and logs it
 * with the response body. intercept builds the command from the method, headers, body and URL,
 * proceeds down the chain, then reads and rebuilds the response. It hands everything to
 * CurlPrinter, which formats one log entry and masks values under the hidden keys before logging.
 * If proceeding throws, the entry is logged without a response and the exception is rethrown.
 */
package via.rider.infra.frontend.interceptors;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import via.rider.infra.logging.ViaLogger;

public class CurlLoggerInterceptor implements Interceptor {
    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * JSON keys whose values are replaced with HIDDEN in every logged entry.
     */
    private final List<String> mValuesToHide;
    /**
     * URL substrings; a response whose URL matches is logged as received rather than re-indented.
     */
    private final List<String> mUrlToNotBeautify;

    public CurlLoggerInterceptor(List<String> valuesToHide, List<String> urlToNotBeautify) {
        mValuesToHide = valuesToHide;
        mUrlToNotBeautify = urlToNotBeautify;
    }

    private void addHeader(StringBuilder builder, String key, String val) {
        builder.append("-H ").append('"').append(key).append(": ").append(val).append('"').append(" ");
    }

    /**
     * Substring match: any listed entry contained in the URL disables beautifying, and an empty
     * list always returns true.
     */
    private boolean shouldBeautify(String url) {
        for(String urlToNotBeautify : mUrlToNotBeautify)
            if(url.contains(urlToNotBeautify))
                return false;

        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Taken before the command is built, so the logged start time also covers that work.
        long startTime = System.currentTimeMillis();

        Request request = chain.request();

        String url = request.url().toString();

        StringBuilder curlBuilder = new StringBuilder();
        curlBuilder.append("cURL ");

        // Method
        curlBuilder.append("-X ").append(request.method().toUpperCase()).append(" ");

        // Headers
        for (String key : request.headers().names()) {
            String val = request.headers().get(key);
            addHeader(curlBuilder, key, val);
        }

        // Body
        final RequestBody requestBody = request.body();
        // The body is copied into a buffer so it can be logged. It is appended only when it has a
        // content type, and its text is decoded with that type's charset, falling back to UTF-8.
        if (request.body() != null) {
            final Buffer buffer = new Buffer();

            requestBody.writeTo(buffer);

            final MediaType type = requestBody.contentType();

            if (type != null) {
                addHeader(curlBuilder, "Content-Type", request.body().contentType().toString());

                String bodyJson = buffer.readString(type.charset(UTF8));

                // Request bodies are re-indented by four spaces whenever they parse as a JSON
                // object. Anything else, such as a form body or a JSON array, throws JSONException
                // and is kept as is.
                try {
                    JSONObject jsonObject = new JSONObject(bodyJson);
                    bodyJson = jsonObject.toString(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                curlBuilder
                        .append(" -d '")
                        .append(bodyJson)
                        .append("'");
            }
        }

        // URL
        curlBuilder.append(" \"").append(url).append("\"");

        // Follow redirects
        curlBuilder.append(" -L");

        Response response;
        // On failure, the partial command and the error are logged with no response, and the same
        // exception propagates so the caller still sees it.
        try {
            response = chain.proceed(chain.request());
        } catch (Exception e) {
            curlBuilder.append("\nError: ").append(e);
            CurlPrinter.print(url, startTime, System.currentTimeMillis(), curlBuilder.toString(), null, mValuesToHide);
            throw e;
        }

        ResponseBody responseBody = response.body();
        // bytes() consumes the one-shot body, so the response is rebuilt from the read bytes;
        // without this the caller would get an already-drained body.
        byte[] bodyBytes = responseBody.bytes();
        MediaType responseType = responseBody.contentType();
        // The charset comes from the response content type, defaulting to UTF-8 when the type is
        // missing or names none.
        String bodyResponse = new String(bodyBytes, responseType != null ? responseType.charset(UTF8) : UTF8);
        response = response.newBuilder()
                .body(
                        ResponseBody.create(responseBody.contentType(),
                                bodyBytes))
                .build();

        // Only response bodies are checked against the do-not-beautify list; a body that is not a
        // JSON object fails parsing and is logged unchanged.
        if(shouldBeautify(url)) {
            try {
                JSONObject json = new JSONObject(bodyResponse);
                bodyResponse = json.toString(4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        CurlPrinter.print(url, startTime, System.currentTimeMillis(), curlBuilder.toString(), bodyResponse, mValuesToHide);

        return response;
    }

    private static class CurlPrinter {
        private static final String SINGLE_DIVIDER = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";

        /**
         * SimpleDateFormat is not thread-safe, and this one instance is shared by every call, so
         * print formats with it only while holding its lock.
         */
        private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

        private static final ViaLogger LOGGER = ViaLogger.getLogger(CurlLoggerInterceptor.class);

        /**
         * Each listed key is matched as "key" followed by spaces or colons and then an array, an
         * object or a quoted string, and the whole pair is replaced. For key password, "password":
         * "abc" becomes "password": HIDDEN. Empty or null lines are returned untouched.
         */
        private static String hideSensitiveData(String line, List<String> valuesToHide) {
            if(!TextUtils.isEmpty(line)) {
                for(String value : valuesToHide) {
                    if(line.contains(value)) {
                        Pattern pattern = Pattern.compile("\"" + value + "\"[ :]+((?=\\[)\\[[^]]*\\]|(?=\\{)\\{[^\\}]*\\}|\\\"[^\"]*\\\")");
                        Matcher matcher = pattern.matcher(line);
                        line = matcher.replaceAll("\"" + value + "\": HIDDEN");
                    }
                }
            }

            return line;
        }

        private static void log(final String VALUE, List<String> valuesToHide) {
            LOGGER.debug(hideSensitiveData(VALUE, valuesToHide));
        }

        /**
         * Builds one entry framed by START and END markers: the URL, start and end times, the cURL
         * dump between dividers, and the response only when non-empty. The whole entry, request
         * body included, goes through hideSensitiveData before logging.
         */
        public static void print(String url, long requestTimeMillis, long responseTimeMillis, String curlDump, final @Nullable String BODY_RESPONSE, List<String> valuesToHide) {
            StringBuilder entryBuilder = new StringBuilder("\n---------------- START ----------------\n");

            entryBuilder.append("\n");
            entryBuilder.append("URL: ").append(url).append("\n");
            synchronized (mDateFormat) {
                entryBuilder.append("Start time: ").append(mDateFormat.format(new Date(requestTimeMillis))).append("\n");
                entryBuilder.append("End time: ").append(mDateFormat.format(new Date(responseTimeMillis))).append("\n");
            }
            entryBuilder.append(SINGLE_DIVIDER).append("\n");
            entryBuilder.append(curlDump).append(" ");
            entryBuilder.append(" \n");
            entryBuilder.append(SINGLE_DIVIDER).append(" \n ");

            if (!TextUtils.isEmpty(BODY_RESPONSE)) {
                entryBuilder.append("Response: ");
                entryBuilder.append(BODY_RESPONSE);
                entryBuilder.append(" \n ");
            }

            entryBuilder.append("---------------- END ----------------\n");

            log(entryBuilder.toString(), valuesToHide);
        }
    }
}
