/*
 * Sends one LocationUpdateRequest through the Retrofit and Jackson client that ViaInfra starts,
 * pointed at a mock server. The test then parses the recorded request body back into a tree. The
 * sorted list of top-level field names must match exactly, so a missing, renamed or extra property
 * fails the test. Spot checks then tie each constructor argument and one nested observation to its
 * JSON field.
 */
package via.rider.frontend.request.body;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import via.rider.frontend.entity.location.LocationObservation;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.infra.ViaInfra;
import via.rider.infra.frontend.APIManager;
import via.rider.infra.frontend.NetworkModule;

/**
 * The heartbeat body goes out through the app's Retrofit/Jackson set-up with exactly the JSON names
 * that the class declares, including the fixed feature list behind its private getter.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateRequestTest {

    /** The heartbeat endpoint, as the app's heartbeat API declares it. */
    interface HeartBeat {
        /**
         * The leading slash resolves the path against the root of the mock server's base URL.
         */
        @POST("/ops/rider/heartbeat")
        Call<Void> send(@Body LocationUpdateRequest body);
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void bodyIsWrittenUnderItsJsonNames() throws Exception {
        // One empty 200 reply is enough for the Call<Void> to complete.
        server.enqueue(new MockResponse());
        // Only HeartBeat is registered with the network module, and the base URL is the mock
        // server's root.
        ViaInfra.start(ApplicationProvider.getApplicationContext(),
                new NetworkModule.Builder(server.url("/").toString(), HeartBeat.class).withDefaultTimeoutInMillis(5000).build());
        LocationObservation observation = new LocationObservation(1700000000.5, new ViaLatLng(40.5, -73.25), 3.0, null, null, 90.0, null, 1.5);

        // The constructor's 77L, 55 and true show up as proposal_id, client_battery_level and
        // is_background.
        APIManager.getInstance().getApi(HeartBeat.class)
                .send(new LocationUpdateRequest(Collections.singletonList(observation), 77L, 55, true)).execute();

        JsonNode json = new ObjectMapper().readTree(server.takeRequest().getBody().readUtf8());
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = json.fieldNames(); it.hasNext(); ) names.add(it.next());
        // Sorting makes the check independent of the order in which Jackson writes the fields.
        Collections.sort(names);
        assertEquals("[client_battery_level, is_background, location_data, proposal_id, supported_features]", names.toString());
        assertEquals(77L, json.get("proposal_id").asLong());
        assertEquals(55, json.get("client_battery_level").asInt());
        assertEquals(true, json.get("is_background").asBoolean());
        // The array is compared as text, so both its values and their order are fixed.
        assertEquals("[\"INTER_MODAL\",\"PENDING_FOR_ASSIGNMENT\"]", json.get("supported_features").toString());
        // The first observation's longitude of -73.25 and its 90.0 come back under latlng.lng and
        // heading_azimuth.
        JsonNode location = json.get("location_data").get(0);
        assertEquals(-73.25, location.get("latlng").get("lng").asDouble(), 0);
        assertEquals(90.0, location.get("heading_azimuth").asDouble(), 0);
    }
}
