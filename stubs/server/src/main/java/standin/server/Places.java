package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Address search over data.json's "places" (the geocoding service the app reaches through
 * ViaGeocodeApi): search by text, the location of a place or of an address, and the address of a
 * location (the nearest place). A place's id is "place-N", N its position in the data file.
 */
final class Places {
    private Places() {
    }

    static void register(Server server) {
        server.get("/geocoding-service/search", call -> answer(matching(call, "search_text"), call));
        server.get("/geocoding-service/location-of-address", call -> answer(matching(call, "address"), call));
        server.get("/geocoding-service/location-of-place", call -> {
            List<JsonNode> found = new ArrayList<>();
            JsonNode places = call.store.data.get("places");
            for (int i = 0; i < places.size(); i++) {
                if (("place-" + i).equals(call.query.get("place"))) {
                    found.add(result(places, i, null, null));
                }
            }
            return answer(found, call);
        });
        server.get("/geocoding-service/address-of-location", call -> {
            double lat = Double.parseDouble(call.query.get("location_lat"));
            double lng = Double.parseDouble(call.query.get("location_lng"));
            List<JsonNode> found = new ArrayList<>();
            JsonNode places = call.store.data.get("places");
            for (int i = 0; i < places.size(); i++) {
                found.add(result(places, i, lat, lng));
            }
            found.sort(Comparator.comparingInt(result -> result.get("distance").asInt()));
            return answer(found, call);
        });
    }

    /** The places whose name or address holds the query field's text, nearest to the focus point first. */
    private static List<JsonNode> matching(Call call, String field) {
        String text = call.query.getOrDefault(field, "").trim().toLowerCase(Locale.ROOT);
        Double lat = number(call.query.get("focus_point_lat"));
        Double lng = number(call.query.get("focus_point_lng"));
        List<JsonNode> found = new ArrayList<>();
        JsonNode places = call.store.data.get("places");
        for (int i = 0; i < places.size(); i++) {
            JsonNode place = places.get(i);
            String name = place.path("name").asText().toLowerCase(Locale.ROOT);
            String address = place.path("address").asText().toLowerCase(Locale.ROOT);
            if (!text.isEmpty() && (name.contains(text) || address.contains(text))) {
                found.add(result(places, i, lat, lng));
            }
        }
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingInt(result -> result.get("distance").asInt()));
        }
        return found;
    }

    private static ObjectNode result(JsonNode places, int index, Double lat, Double lng) {
        JsonNode place = places.get(index);
        ObjectNode result = Server.JSON.createObjectNode();
        result.put("place_id", "place-" + index);
        result.putArray("place_type").add("point_of_interest");
        result.put("data_source", "stand-in");
        result.put("display_text", place.path("name").asText() + ", " + place.path("address").asText());
        result.put("short_name", place.path("name").asText());
        ObjectNode location = result.putObject("location");
        location.put("lat", place.path("lat").asDouble());
        location.put("lng", place.path("lng").asDouble());
        if (lat != null && lng != null) {
            result.put("distance", (int) Math.round(meters(lat, lng, place.path("lat").asDouble(), place.path("lng").asDouble())));
        }
        return result;
    }

    /** OK with the results (at most the request's limit), or ZERO_RESULTS. */
    private static ObjectNode answer(List<JsonNode> found, Call call) {
        Double limit = number(call.query.get("limit"));
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        ArrayNode results = answer.putArray("results");
        for (JsonNode result : found) {
            if (limit != null && results.size() >= limit) {
                break;
            }
            results.add(result);
        }
        return answer;
    }

    private static Double number(String value) {
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6_371_000;
    }
}
