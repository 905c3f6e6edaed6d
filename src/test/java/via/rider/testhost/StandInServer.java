package via.rider.testhost;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import via.rider.repository.repository.RepositoriesContainer;

/**
 * A test's own calls to the server stand-in (stubs/server) that HostSetup started: what reached it,
 * the text message it sent, payment acceptance, and a rider signed in through its login endpoint.
 */
public final class StandInServer {
    public static final String BASE = "http://127.0.0.1:8080";
    /** The rider of the stand-in's data file. */
    public static final String RIDER_EMAIL = "rider@example.com";
    public static final String RIDER_PASSWORD = "secret12";
    public static final String RIDER_PHONE = "+15205550100";

    private static final ObjectMapper JSON = new ObjectMapper();

    private StandInServer() {
    }

    public static JsonNode call(String method, String path, String json) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "application/json");
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
            return JSON.readTree(response.body());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every request the stand-in served so far, as "METHOD /path status". */
    public static List<String> requests() {
        List<String> requests = new ArrayList<>();
        call("GET", "/stand-in/requests", null).forEach(line -> requests.add(line.asText()));
        return requests;
    }

    /** Whether a request to the path was served, with the status, after the given count of requests. */
    public static boolean served(String methodAndPath, int status, int after) {
        List<String> requests = requests();
        return requests.subList(Math.min(after, requests.size()), requests.size()).contains(methodAndPath + " " + status);
    }

    /** The last text message that the stand-in sent to the phone. */
    public static String sms(String phone) {
        return call("GET", "/stand-in/sms?phone=" + phone.replace("+", "%2B"), null).path("text").asText(null);
    }

    public static void acceptPayments(boolean accept) {
        call("POST", "/stand-in/payments", "{\"accept\":" + accept + "}");
    }

    /**
     * Signs the data file's rider in through the stand-in's login endpoint and keeps the credentials
     * on the device, as the app does after a login.
     */
    public static long signInStoredRider() {
        JsonNode identity = call("POST", "/account/rider/login",
                "{\"email\":\"" + RIDER_EMAIL + "\",\"password\":\"" + RIDER_PASSWORD + "\"}").path("my_identity");
        long id = identity.path("id").asLong();
        RepositoriesContainer.getInstance().getCredentialsRepository().saveCredentials(id, identity.path("auth_token").asText());
        return id;
    }
}
