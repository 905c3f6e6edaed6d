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
 * Also the map's points of interest, data.json's public-transport "stops" (by map bounds or by id),
 * a stop's timetable and a line's stops from data.json's "lines" (a departure every line's
 * "every_minutes", three minutes between stops), the places a manual-selection area offers, and the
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
        server.get("/layers/non-snappable-geo-objects/by-geo", call -> {
            String[] box = call.query.getOrDefault("bbox", "-180,-90,180,90").split(",");
            String type = call.query.get("object_type_names");
            String text = call.query.getOrDefault("search_query", "").toLowerCase(Locale.ROOT);
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode stop : call.store.data.path("stops")) {
                double lat = stop.path("lat").asDouble();
                double lng = stop.path("lng").asDouble();
                if ((type == null || type.equals(stop.path("type").asText()))
                        && stop.path("name").asText().toLowerCase(Locale.ROOT).contains(text)
                        && lng >= Double.parseDouble(box[0]) && lat >= Double.parseDouble(box[1])
                        && lng <= Double.parseDouble(box[2]) && lat <= Double.parseDouble(box[3])) {
                    found.add(stop);
                }
            }
            return pois(found);
        });
        server.get("/layers/non-snappable-geo-objects/by-uuids", call -> {
            List<String> ids = List.of(call.query.getOrDefault("object_uuids", "").split(","));
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode stop : call.store.data.path("stops")) {
                if (ids.contains(stop.path("uuid").asText())) {
                    found.add(stop);
                }
            }
            return pois(found);
        });
        server.post("/public_transit/timetable/get", call -> {
            call.rider();
            String stopId = call.text("poi_id");
            JsonNode from = call.node("timetable_from_timestamp");
            long now = from != null && from.asLong() > 0 ? from.asLong() : System.currentTimeMillis() / 1000;
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("uuid", java.util.UUID.randomUUID().toString());
            answer.put("timezone", "America/Phoenix");
            answer.put("station_description", stopName(call.store, stopId));
            ArrayNode entries = answer.putArray("timetable_entries");
            for (JsonNode line : call.store.data.path("lines")) {
                int sequence = indexOf(line.path("stops"), stopId);
                if (sequence < 0) {
                    continue;
                }
                long every = line.path("every_minutes").asLong() * 60;
                long first = (now / every + 1) * every + sequence * 180L;
                String last = line.path("stops").get(line.path("stops").size() - 1).asText();
                for (int i = 0; i < 3; i++) {
                    ObjectNode entry = entries.addObject();
                    entry.put("header", line.path("name").asText());
                    entry.put("footer", "Towards " + stopName(call.store, last));
                    entry.put("from_ts", first + i * every);
                    entry.put("to_ts", first + i * every + 60);
                    entry.put("should_show_select_button", true);
                    entry.put("select_button_text", "Select");
                    entry.put("is_real_time", false);
                    entry.put("line_color", line.path("color").asText());
                    entry.put("line_id", line.path("id").asText());
                    entry.put("stop_sequence_in_line", sequence);
                    entry.put("agency", call.store.data.path("city").path("city_name").asText() + " Transit");
                }
            }
            return answer;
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

    /** The stops as the POI layer's objects, one page. */
    private static ObjectNode pois(List<JsonNode> stops) {
        ObjectNode answer = Server.JSON.createObjectNode();
        ArrayNode objects = answer.putArray("objects");
        for (JsonNode stop : stops) {
            ObjectNode object = objects.addObject();
            object.put("object_type", "non_snapped_geo_object");
            ObjectNode data = object.putObject("object_data");
            data.put("uuid", stop.path("uuid").asText());
            data.put("object_type_name", stop.path("type").asText());
            data.putObject("name").put("en", stop.path("name").asText());
            data.putObject("geo_position").put("lat", stop.path("lat").asDouble()).put("lon", stop.path("lng").asDouble());
            data.put("status", "active");
            data.put("display_on_map", "display_icon_only");
            data.put("is_suggested_in_search", true);
            data.put("data_source", "gtfs");
            data.putObject("extra_data").putObject("wheelchair_boarding").put("status", stop.path("wheelchair").asText("UNKNOWN"));
        }
        answer.put("page_num", 1);
        answer.put("page_total", 1);
        return answer;
    }

    private static int indexOf(JsonNode ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).asText().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static String stopName(Store store, String id) {
        for (JsonNode stop : store.data.path("stops")) {
            if (stop.path("uuid").asText().equals(id)) {
                return stop.path("name").asText();
            }
        }
        return "";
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
