package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The map's points of interest: data.json's public-transport "stops" (by map bounds, type and text,
 * or by id), each a GTFS stop whose external id is its uuid (the id its timetable is asked by), and
 * a stop's timetable: the bus lines of data.json's "lines" that call there, a departure every line's
 * "every_minutes", three minutes between stops. A test's call takes lines out of service (the line
 * details then refuse them).
 */
final class Pois {
    private Pois() {
    }

    static void register(Server server) {
        // A test's lines out of service: {"line_ids": [...]} (an empty list brings them all back).
        server.post("/stand-in/lines-out-of-service", call -> {
            ArrayNode lines = (ArrayNode) call.store.data.path("lines");
            lines.addAll(call.store.linesOutOfService);
            call.store.linesOutOfService.clear();
            List<String> ids = new ArrayList<>();
            call.body.path("line_ids").forEach(id -> ids.add(id.asText()));
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (ids.contains(lines.get(i).path("id").asText())) {
                    call.store.linesOutOfService.add(lines.remove(i));
                }
            }
            return null;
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
                    entry.put("icon_type", "bus");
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
            data.put("external_id", stop.path("uuid").asText());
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
}
