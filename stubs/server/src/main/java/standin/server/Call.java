package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: its path, JSON body (or form/query fields) and the rider who asks. */
final class Call {
    final Store store;
    final String path;
    final ObjectNode body;
    final Map<String, String> query = new HashMap<>();
    private final HttpExchange exchange;

    Call(Store store, HttpExchange exchange, String path, String rawBody) {
        this.store = store;
        this.exchange = exchange;
        this.path = path;
        parseFields(exchange.getRequestURI().getRawQuery());
        JsonNode parsed = null;
        if (rawBody.trim().startsWith("{")) {
            try {
                parsed = Server.JSON.readTree(rawBody);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            parseFields(rawBody);
        }
        body = parsed instanceof ObjectNode ? (ObjectNode) parsed : Server.JSON.createObjectNode();
    }

    private void parseFields(String fields) {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body's text at a dotted path ("details.email"), or null. */
    String text(String dottedPath) {
        JsonNode node = node(dottedPath);
        return node == null || node.isNull() ? null : node.asText();
    }

    JsonNode node(String dottedPath) {
        JsonNode node = body;
        for (String part : dottedPath.split("\\.")) {
            node = node == null ? null : node.get(part);
        }
        return node;
    }

    /** The signed-in rider: whos_asking in the body, or the authorization headers; else AuthError. */
    Store.Rider rider() {
        Store.Rider rider = riderOrNull();
        if (rider == null) {
            throw new Refusal(401, "AuthError", "Please log in again");
        }
        return rider;
    }

    Store.Rider riderOrNull() {
        JsonNode who = body.get("whos_asking");
        String id = who != null && who.hasNonNull("id") ? who.get("id").asText() : header("x-via-rider-id");
        String token = who != null && who.hasNonNull("auth_token") ? who.get("auth_token").asText() : header("authorization");
        if (id == null || token == null) {
            return null;
        }
        Store.Rider rider = store.riders.get(Long.parseLong(id));
        return rider != null && token.equals(rider.token) ? rider : null;
    }
}
