package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the rider app's server (accounts, city data, dispatch, payments), which can't be had
 * here. It serves the endpoints that the app calls at its default_server_base_url, on 127.0.0.1, in
 * the JSON that the app's request and response classes write and read. Its answers come from the
 * request and from state kept in memory ({@link Store}), seeded from data.json beside this module's
 * pom. A payment provider's charge answers unpaid unless a test sets it to accept
 * ({@code POST /stand-in/payments}). Nothing in it calls another host.
 *
 * Start it with {@code mvn -q -pl stubs/server exec:java} (port 8080, or the first argument).
 */
public final class Server {
    public static final int DEFAULT_PORT = 8080;
    static final ObjectMapper JSON = new ObjectMapper();

    private static Server running;

    final Store store;
    private final int port;
    private HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private Server(int port) throws IOException {
        store = new Store(JSON.readTree(Server.class.getResourceAsStream("data.json")));
        this.port = port;
        TestControl.register(this);
        Startup.register(this);
        Extras.register(this);
        Accounts.register(this);
        Places.register(this);
        Proposals.register(this);
        Rides.register(this);
        Payments.register(this);
        History.register(this);
        Profiles.register(this);
        Push.register(this);
        Extras.registerPassPurchase(this);
        Startup.registerRideCaps(this);
        Pois.register(this);
        GooglePay.register(this);
        PayPal.register(this);
        LocalPayments.register(this);
    }

    /** Starts the server once in this JVM on the port; later calls return the running one. */
    public static synchronized Server start(int port) throws IOException {
        if (running == null) {
            running = new Server(port);
            running.resume();
        }
        return running;
    }

    /** Stops listening (its state stays), so that a test's own server may take the port. */
    public synchronized void pause() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Listens again, with the state it had. */
    public synchronized void resume() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", this::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        log("serving on 127.0.0.1:" + port);
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    void delete(String path, Route route) {
        routes.put("DELETE " + path, route);
    }

    /** The route registered for "METHOD /path", or null. */
    Route route(String methodAndPath) {
        return routes.get(methodAndPath);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Route route = routes.get(exchange.getRequestMethod() + " " + path);
        int status = 200;
        JsonNode answer;
        try (InputStream in = exchange.getRequestBody()) {
            if (route == null) {
                throw new Refusal(404, null, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
            }
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Call call = new Call(store, exchange, path, body);
            synchronized (store) {
                answer = route.handle(call);
            }
            if (answer == null) {
                answer = JSON.createObjectNode();
            }
            if (answer.isObject() && !answer.has("uuid")) {
                ((ObjectNode) answer).put("uuid", UUID.randomUUID().toString());
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = refusal.body();
        } catch (RuntimeException e) {
            status = 500;
            answer = new Refusal(500, null, String.valueOf(e)).body();
            e.printStackTrace();
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + status);
        synchronized (store) {
            store.requests.add(exchange.getRequestMethod() + " " + path + " " + status);
        }
        byte[] bytes = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One endpoint: the answer's JSON from the call, or a {@link Refusal}. */
    interface Route {
        JsonNode handle(Call call);
    }
}
