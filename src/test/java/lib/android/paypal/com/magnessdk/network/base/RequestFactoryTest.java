/*
 * Sends a one-byte body through a GET and a POST request from RequestFactory to a plain http
 * address. Each request is expected to return the failed status code and leave the correlation id
 * unset. sendOverPlainHttp is shared by both tests and does the null check itself, so each test
 * only compares the returned status.
 */
package lib.android.paypal.com.magnessdk.network.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.android.paypal.com.magnessdk.MagnesConstants;

/** The device-data requests accept only https: a plain http address fails before any connection. */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    private static int sendOverPlainHttp(MagnesConstants.Http.Method method) throws Exception {
        NetworkRequest request = new RequestFactory().createRequest(method);
        request.setUri(Uri.parse("http://127.0.0.1:9/"));
        int status = request.send(new byte[] {1});
        // getCorrelationId stays null when the send fails.
        assertNull(request.getCorrelationId());
        return status;
    }

    @Test
    public void getOverPlainHttpReportsFailedStatus() throws Exception {
        assertEquals(MagnesConstants.Http.Status.HTTP_STATUS_FAILED.getValue(), sendOverPlainHttp(MagnesConstants.Http.Method.GET));
    }

    @Test
    public void postOverPlainHttpReportsFailedStatus() throws Exception {
        assertEquals(MagnesConstants.Http.Status.HTTP_STATUS_FAILED.getValue(), sendOverPlainHttp(MagnesConstants.Http.Method.POST));
    }
}
