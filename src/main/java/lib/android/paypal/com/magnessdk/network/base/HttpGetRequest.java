/*
 * Performs one HTTPS GET to the URI set beforehand, over a connection whose sockets come from the
 * TlsSocketFactory built in the constructor. Callers set the URI, and optionally headers, before
 * calling send. send records the correlation-id response header and, for a 200 response, buffers
 * the whole body; getResponseBody and getCorrelationId then return these. Any exception inside
 * send is logged and turned into the failure status instead of being thrown.
 */
package lib.android.paypal.com.magnessdk.network.base;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
 * Manages connection and input stream creation given a URL
 */
class HttpGetRequest implements NetworkRequest {

    /**
     * Built in the constructor and set on each connection used for GET.
     */
    private final TlsSocketFactory socketFactory;
    /**
     * Holds the correlation-id header of the last response that reached a status. It is null
     * before then and when the server omits the header.
     */
    private String correlationId = null;
    /**
     * Starts empty. setHeaders stores the caller's map itself without copying it, so later changes
     * to that map affect the next send.
     */
    private Map<String, String> headers;
    /**
     * Null until a send gets a status. After that it is the full body on 200 or an empty array for
     * any other status, and an exception leaves it unchanged.
     */
    private byte[] responseBody;
    private Uri uri;

    public HttpGetRequest() throws Exception {

        headers = new HashMap<String, String>();
        socketFactory = createSocketFactory();
    }

    @Override
    public int send(byte []body) {
        HttpsURLConnection connection = null;

        InputStream in = null;
        try {
            // uri must be set first; a null uri throws here, and the catch turns that into the
            // failure status.
            connection = (HttpsURLConnection) new URL(uri.toString()).openConnection();
            connection.setSSLSocketFactory(socketFactory);


            connection.setReadTimeout(MagnesConstants.Http.Setting.HTTP_READ_TIMEOUT.getValue());
            connection.setConnectTimeout(MagnesConstants.Http.Setting.HTTP_CONNECT_TIMEOUT.getValue());
            connection.setRequestMethod(MagnesConstants.Http.Method.GET.toString());


            // Headers are applied before getResponseCode because request properties can no longer
            // be changed once the request has been sent.
            for (Map.Entry<String, String> set : headers.entrySet()) {
                connection.setRequestProperty(set.getKey().toString(), set.getValue().toString());
            }
            int status;


            // getResponseCode sends the request and waits for the reply; the body argument is
            // never written for GET.
            status = connection.getResponseCode();
            correlationId = connection.getHeaderField("correlation-id");

            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    in = new BufferedInputStream(connection.getInputStream());
                    byte[] buffer = new byte[MagnesConstants.Http.Setting.READ_BYTE.getValue()];
                    int count = 0;

                    ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                    // Reads in READ_BYTE-sized chunks until end of stream. For example, a 10-byte
                    // body with a 4-byte buffer might take reads of 4, 4 and 2, then -1.
                    while ((count = in.read(buffer)) != -1) {
                        responseBytes.write(buffer, 0, count);
                    }

                    this.responseBody = responseBytes.toByteArray();

                    break;

                default:
                    // Any status other than 200, including other 2xx codes, gets an empty body
                    // rather than null, and the status is still returned unchanged.
                    this.responseBody = new byte[0];
            }

            return status;
        } catch (Exception e) {
            Logger.log(getClass(), 3, e);
            return MagnesConstants.Http.Status.HTTP_STATUS_FAILED.getValue();
        } finally {
        	// Runs on success and failure alike, so the stream and the connection are released
        	// even after a read error.
        	SensorJson.close(getClass(), in);
        	SensorJson.close(getClass(), null);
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

    public TlsSocketFactory createSocketFactory() throws SSLException {
        return TlsSocketFactory.create();
    }
}
