/*
 * Performs one HTTPS POST of a caller-supplied byte array to the URI set beforehand, using sockets
 * from the TlsSocketFactory built in the constructor. send writes the body with a fixed length,
 * then reads the status, the correlation-id header and, on 200 only, the full response body.
 * getResponseBody and getCorrelationId return those results afterwards. A failure at any step is
 * logged and returned as the failure status instead of being thrown.
 */
package lib.android.paypal.com.magnessdk.network.base;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import lib.android.paypal.com.magnessdk.SensorJson;
import lib.android.paypal.com.magnessdk.MagnesConstants;
import lib.android.paypal.com.magnessdk.log.Logger;

/**
 * Manages socket and input and output stream creation given a URL
 */
class HttpPostRequest implements NetworkRequest {

    /**
     * Created once per request object and set on the connection in each send.
     */
    private final TlsSocketFactory socketFactory;
    private String correlationId = null;
    private Map<String, String> headers;
    private byte[] responseBody;
    private Uri uri;

    public HttpPostRequest() throws Exception {
        headers = new HashMap<String, String>();
        socketFactory = createSocketFactory();
    }

    private TlsSocketFactory createSocketFactory() throws SSLException {
        return TlsSocketFactory.create();
    }

    @Override
    public int send(byte[] body) {
        HttpsURLConnection connection = null;
        BufferedInputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpsURLConnection) new URL(uri.toString()).openConnection();
            connection.setReadTimeout(MagnesConstants.Http.Setting.HTTP_READ_TIMEOUT.getValue());
            connection.setConnectTimeout(MagnesConstants.Http.Setting.HTTP_CONNECT_TIMEOUT.getValue());
            connection.setRequestMethod(MagnesConstants.Http.Method.POST.toString());
            connection.setSSLSocketFactory(socketFactory);
            // Fixed-length mode declares body.length in advance so the bytes are streamed with
            // that Content-Length instead of being buffered. A null body throws here and becomes
            // the failure status.
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);

            // Headers must be set before getOutputStream connects, because request properties
            // cannot be changed after connecting.
            for (Map.Entry<String, String> set : headers.entrySet()) {
                connection.setRequestProperty(set.getKey().toString(), set.getValue().toString());
            }

            // Opening the output stream connects. Writing and flushing send the body before
            // getResponseCode waits for the reply.
            out = connection.getOutputStream();
            out.write(body);
            out.flush();
            int status = connection.getResponseCode();
            correlationId = connection.getHeaderField("correlation-id");
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    in = new BufferedInputStream(connection.getInputStream());
                    byte[] buffer = new byte[MagnesConstants.Http.Setting.READ_BYTE.getValue()];
                    int count = 0;

                    ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                    // Copies the response in READ_BYTE-sized chunks until read returns -1. For
                    // example, a 10-byte body with a 4-byte buffer might arrive as reads of 4, 4
                    // and 2.
                    while ((count = in.read(buffer)) != -1) {
                        responseBytes.write(buffer, 0, count);
                    }

                    this.responseBody = responseBytes.toByteArray();

                    break;

                default:
                    // Any status other than 200 leaves an empty body rather than null, and the
                    // status is still returned to the caller.
                    this.responseBody = new byte[0];
            }
            return status;
        } catch (Exception e) {
            Logger.log(getClass(), 3, e);
            return MagnesConstants.Http.Status.HTTP_STATUS_FAILED.getValue();
        } finally {
        	// Closes both streams and disconnects whether send succeeded, failed or threw partway.
        	SensorJson.close(getClass(), in);
        	SensorJson.close(getClass(), out);
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    @Override
    public byte[] getResponseBody() {
        return responseBody;
    }

    @Override
    public String getCorrelationId() {
        return correlationId;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
