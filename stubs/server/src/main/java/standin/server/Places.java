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
 * Also a line's stops from data.json's "lines" (three minutes between stops), the places a manual-selection area offers, and the
 * city's sub-services (data.json's flexity settings) that the rider's account lists (those a test's
 * call lets the rider ride; none by default).
 */
final class Places {
    private Places() {
    }

    static void register(Server server) {
        // A test's own call (not the app's): the sub-services the rider of the given e-mail may ride.
        server.post("/stand-in/sub-services", call -> {
            Store.Rider rider = call.store.byEmail(call.text("email"));
            rider.subServices.clear();
            call.body.path("sub_services").forEach(id -> rider.subServices.add(id.asText()));
            return null;
        });
        server.get("/geocoding-service/search", call -> answer(matching(call, "search_text"), call));
        server.get("/geocoding-service/location-of-address", call -> answer(matching(call, "address"), call));
        server.get("/geocoding-service/location-of-place", call -> {
            // The app names a place "data_source|place_id".
            String place = call.query.getOrDefault("place", "");
            List<JsonNode> found = new ArrayList<>();
            JsonNode places = call.store.data.get("places");
            for (int i = 0; i < places.size(); i++) {
                if (("place-" + i).equals(place.substring(place.indexOf('|') + 1))) {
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
        server.post("/trip/line/get", call -> {
            call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("uuid", java.util.UUID.randomUUID().toString());
            ArrayNode stops = answer.putArray("stops");
            ArrayNode polylines = answer.putArray("polylines");
            for (JsonNode line : call.store.data.path("lines")) {
                if (!line.path("id").asText().equals(call.text("line_id"))) {
                    continue;
                }
                int current = call.body.path("stop_sequence_in_line").asInt(-1);
                long departure = call.body.path("departure_ts").asLong(System.currentTimeMillis() / 1000) - Math.max(current, 0) * 180L;
                for (int i = 0; i < line.path("stops").size(); i++) {
                    String id = line.path("stops").get(i).asText();
                    for (JsonNode stop : call.store.data.path("stops")) {
                        if (stop.path("uuid").asText().equals(id)) {
                            ObjectNode routeStop = stops.addObject();
                            routeStop.put("name", stop.path("name").asText());
                            routeStop.put("code", id);
                            routeStop.put("is_real_time", false);
                            routeStop.put("is_current_stop", i == current);
                            routeStop.putObject("location").put("lat", stop.path("lat").asDouble()).put("lng", stop.path("lng").asDouble());
                            routeStop.put("planned_departure_ts", departure + i * 180L);
                            routeStop.put("planned_arrival_ts", departure + i * 180L);
                            polylines.addObject().put("lat", stop.path("lat").asDouble()).put("lng", stop.path("lng").asDouble());
                        }
                    }
                }
            }
            if (stops.isEmpty()) {
                throw new Refusal("GeneralError", "No line " + call.text("line_id"));
            }
            return answer;
        });
        server.post("/ops/rider/polygon/whitelist", call -> {
            call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("uuid", java.util.UUID.randomUUID().toString());
            answer.put("is_service_active", true);
            answer.put("show_manual_selection_at_dropoff", true);
            ArrayNode locations = answer.putArray("locations");
            for (JsonNode place : call.store.data.get("places")) {
                ObjectNode location = locations.addObject();
                location.put("label", place.path("name").asText());
                location.putObject("latlng").put("lat", place.path("lat").asDouble()).put("lng", place.path("lng").asDouble());
                location.put("details", place.path("address").asText());
            }
            return answer;
        });
    }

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

    /** The city's active sub-services (data.json's flexity settings) that the rider may ride, as the rider's account lists them. */
    static ObjectNode subServices(Store store, Store.Rider rider, ObjectNode account) {
        if (rider.subServices.isEmpty()) {
            return account;
        }
        ArrayNode active = account.putArray("active_sub_services");
        for (JsonNode service : store.data.path("flexity").path("settings").path("detailed_sub_services")) {
            if (service.path("is_active").asBoolean() && rider.subServices.contains(service.path("id").asText())) {
                active.addObject().put("type", service.path("id").asText()).put("name", service.path("name").asText())
                        .put("description", service.path("description").asText(null));
            }
        }
        return account;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6_371_000;
    }
}
