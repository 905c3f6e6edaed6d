/*
 * Runs the chat API service against a local MockWebServer. service builds the API through
 * ApiServiceFactory with the given interceptors, pointed at the server's root URL. Each test
 * queues canned responses, makes one call and inspects what the server recorded. The @Rule starts
 * and shuts down the server around each test.
 */
package io.smooch.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

import io.smooch.core.AuthenticationDelegate;
import io.smooch.core.facade.SmoochFacade;
import io.smooch.core.utils.SdkInfo;
import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The chat network layer against a local server: request headers and the retry on a rejected token. */
public class SmoochNetworkTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * LinkedHashSet keeps the interceptors in argument order; the second set passed to the factory
     * is empty.
     */
    private ApiService service(Interceptor... interceptors) {
        return new ApiServiceFactory(new LinkedHashSet<>(Arrays.asList(interceptors)), Collections.emptySet())
                .createService(server.url("/").toString());
    }

    @Test
    public void requestCarriesSdkHeaderAndBearerTokenStrippedToAscii() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        SmoochFacade facade = new SmoochFacade() {
            @Override
            public String getJwt() {
                // The token contains a non-ASCII letter, and the header assertion below expects it
                // reduced to tok.
                return "tök";
            }
        };

        service(new SdkInfoInterceptor(new SdkInfo("core", "1.0")), new AuthorizationInterceptor(facade))
                .getConversation("app", "conv").execute();

        // takeRequest returns the first recorded request, blocking until one has arrived.
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/apps/app/conversations/conv", request.getPath());
        assertEquals("android/core/1.0", request.getHeader("x-smooch-sdk"));
        assertEquals("Bearer tok", request.getHeader("Authorization"));
    }

    @Test
    public void rejectedTokenIsRenewedAndRetriedAtMostFiveTimes() throws Exception {
        // Seven 401s are queued, more than the six calls expected, so running out of responses
        // cannot end the retries early.
        for (int i = 0; i < 7; i++) {
            server.enqueue(new MockResponse().setResponseCode(401));
        }
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        List<String> tokens = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch handled = new CountDownLatch(1);
        // Each rejection renews the token with a value built from the error status, so every
        // renewal here is jwt401.
        AuthenticationDelegate delegate = (error, callback) -> callback.updateToken("jwt" + error.getStatus());

        service().getConversation("app", "conv").enqueue(new AuthRetryCallbackCreator(delegate).createCallback(
                (successful, code, body) -> {
                    codes.add(code);
                    handled.countDown();
                },
                tokens::add));

        // The callback fires once, on the final failure. The short sleep that follows gives any
        // extra retry time to reach the server before the request count is checked.
        assertTrue(handled.await(10, TimeUnit.SECONDS));
        Thread.sleep(200);
        // Six requests means the first call plus five retries, each after one renewal, with only
        // the last 401 reaching the callback.
        assertEquals(6, server.getRequestCount());
        assertEquals(Collections.singletonList(401), codes);
        assertEquals(Collections.nCopies(5, "jwt401"), tokens);
    }
}
