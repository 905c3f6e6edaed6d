/*
 * Gets the request's client timestamp from the JSON path client_details.client_state.client_ts in
 * the body. If there is no body, or it lacks that path or is not valid JSON, the current epoch
 * time in seconds is used instead.
 */
package via.rider.frontend.reblaze;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

class RequestTimestampExtractor {

    private static String extractBodyFromRequest(Request request) throws IOException {
        final RequestBody requestBody = request.body();
        if (requestBody != null) {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // Decodes the body with the charset named in its content type, or UTF-8 if none is
            // named.
            return buffer.readString(requestBody.contentType().charset(StandardCharsets.UTF_8));
        }
        // A request with no body gives "", which fails JSON parsing and so falls back to the
        // current time.
        return "";
    }

    static double extractTimestampFromBody(String bodyString) throws IOException {
        try {
            return new JSONObject(bodyString).getJSONObject("client_details").getJSONObject("client_state").getDouble("client_ts");
        } catch (JSONException e) {
            // fall back to the current time in seconds
            return System.currentTimeMillis() / 1000L;
        }
    }

    static double extractTimestampFromRequest(Request request) throws IOException {
        return extractTimestampFromBody(extractBodyFromRequest(request));
    }
}
