/*
 * Common contract for GET and POST requests: set the URI and headers, send, then read the body and
 * correlation id.
 */
package lib.android.paypal.com.magnessdk.network.base;

import android.net.Uri;

import java.util.Map;

public interface NetworkRequest {
	public int send(byte[] body) throws Exception;
	public byte[] getResponseBody();
	public String getCorrelationId();
	public void setHeaders(Map<String, String> headers);
	public void setUri(Uri uri);
}
