/*
 * Runs BaseRequest subclasses through the client that ViaInfra builds from a NetworkModule whose
 * base URL is a local mock server. Each request hands its result to two listeners, which store the
 * response or the APIError in atomic references. The test then polls those references while idling
 * the main looper. The cases cover a parsed reply with its query parameters and headers, a server
 * error body, retried transport failures, an offline device that sends nothing, and a reply of the
 * wrong shape.
 */
package via.rider.infra.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.GET;
import via.rider.frontend.ViaGeocodeApi;
import via.rider.frontend.response.geocode.address_of_location.AddressOfLocationResponse;
import via.rider.infra.ViaInfra;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.error.NoConnectivityException;

/**
 * A request goes out through the client that NetworkModule/APIManager build (with the interceptors
 * handed to the module) to a local MockWebServer; its response or its error reaches the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * The server is started in setUp rather than here, because setUp needs its URL to configure
     * the network module.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Both references stay null until a listener runs. The atomic references let a value set on
     * another thread be read by the test thread.
     */
    private final AtomicReference<AddressOfLocationResponse> response = new AtomicReference<>();
    private final AtomicReference<APIError> error = new AtomicReference<>();

    /** Reverse-geocodes one point through the geocode API, as the app's proxy request does. */
    private static class AddressRequest extends BaseRequest<AddressOfLocationResponse, IBaseReq> {
        AddressRequest(BaseRequestTest test) {
            // The listener method references write straight into the test's fields, so each test
            // reads the outcome from response or error.
            super(null, test.response::set, test.error::set);
        }

        @NonNull
        @Override
        protected Call<AddressOfLocationResponse> getCall() {
            // The fixed arguments show up in the recorded request: 40.5 as location_lat, "lite" as
            // projection, "client-1" as the X-Via-Actor header and "token-1" as session-token.
            return APIManager.getInstance().getApi(ViaGeocodeApi.class)
                    .getAddressOfLocation(40.5, -73.25, "lite", 1, "google", "client-1", "token-1");
        }
    }

    /** A reply typed only as Object, as the re-delete-account and personal-meter calls declare it. */
    interface UntypedApi {
        /**
         * The relative path resolves under the mock server's root.
         */
        @GET("untyped")
        Call<Object> get();
    }

    @Before
    public void setUp() throws IOException {
        server.start();
        Application app = ApplicationProvider.getApplicationContext();
        // Both APIs are registered. The extra interceptor adds the header x-added: 1 to every
        // request, and the first test checks that header to show that module interceptors run.
        ViaInfra.start(app, new NetworkModule.Builder(server.url("/").toString(), ViaGeocodeApi.class, UntypedApi.class)
                .withDefaultTimeoutInMillis(5000)
                .withInterceptor(chain -> chain.proceed(chain.request().newBuilder().addHeader("x-added", "1").build()))
                .build());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private void awaitListener() throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, for about 5 seconds in all. It stops as soon as
        // either listener has fired, and it returns quietly on timeout, so the assertions that
        // follow report the failure.
        for (int i = 0; i < 500 && response.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            // Idling runs anything posted to the main looper, so a callback delivered there can
            // run while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void responseIsParsedAndRequestCarriesQueryHeadersAndInterceptorHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"OK\",\"results\":[{\"place_id\":\"p1\","
                + "\"place_type\":[\"street_address\"],\"data_source\":\"google\",\"display_text\":\"1 Main St\"}]}"));

        new AddressRequest(this).send();
        awaitListener();

        // The timeout keeps the test from hanging. A null result would fail at the next line.
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/geocoding-service/address-of-location", recorded.getRequestUrl().encodedPath());
        assertEquals("40.5", recorded.getRequestUrl().queryParameter("location_lat"));
        assertEquals("lite", recorded.getRequestUrl().queryParameter("projection"));
        assertEquals("client-1", recorded.getHeader("X-Via-Actor"));
        assertEquals("token-1", recorded.getHeader("session-token"));
        assertEquals("1", recorded.getHeader("x-added"));
        assertNull(error.get());
        assertEquals("OK", response.get().getStatus());
        assertEquals("1 Main St", response.get().getResults().get(0).getDisplayText());
    }

    @Test
    public void serverErrorBodyReachesErrorListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":\"ServerError\"}"));

        new AddressRequest(this).send();
        awaitListener();

        assertNull(response.get());
        // The error's message is the raw error body, unchanged.
        assertEquals("{\"error\":\"ServerError\"}", error.get().getMessage());
        // isFinishedRetries is true for a server error.
        assertTrue(error.get().isFinishedRetries());
    }

    @Test
    public void networkFailureIsRetriedThenReachesErrorListener() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // Two disconnects, one for each attempt the retry policy below allows.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        AddressRequest request = new AddressRequest(this);
        // The delay is zero so the retries run at once. A request count of exactly 2 then confirms
        // that maxRetries 2 made two attempts in total.
        request.setRetryPolicy(RetryPolicy.newBuilder().withInitialDelay(0).withMaxRetries(2).build());
        request.send();
        awaitListener();

        assertEquals(2, server.getRequestCount());
        assertNull(response.get());
        // The transport failure reaches the listener as the cause of the APIError.
        assertTrue(error.get().getCause() instanceof IOException);
        assertTrue(error.get().isFinishedRetries());
    }

    @Test
    public void offlineRequestIsNotSentAndReportsNoConnectivity() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        new AddressRequest(this).send();
        awaitListener();

        // Zero recorded requests shows that the request is refused before anything is sent.
        assertEquals(0, server.getRequestCount());
        assertTrue(error.get() instanceof NoConnectivityException);
    }

    @Test
    public void replyThatIsNoBaseResponseReachesErrorListener() throws Exception {
        // A JSON array body, where the request expects an object.
        server.enqueue(new MockResponse().setBody("[\"done\"]"));
        AtomicReference<Object> reply = new AtomicReference<>();

        // An anonymous BaseRequest typed as Object still shares the test's error field, so
        // awaitListener also stops on its failure.
        new BaseRequest<Object, IBaseReq>(null, reply::set, error::set) {
            @NonNull
            @Override
            protected Call<Object> getCall() {
                return APIManager.getInstance().getApi(UntypedApi.class).get();
            }
        }.send();
        awaitListener();

        assertNull(reply.get());
        // Only the fact that the error listener fired is checked, not the error's type.
        assertTrue(error.get() != null);
    }
}
