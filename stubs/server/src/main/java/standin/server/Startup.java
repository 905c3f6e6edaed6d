package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * What the app loads at its start (the splash's workers): the city, its service area, the rider
 * configuration, feature toggles, flexity settings and POI types, all from data.json; a test's
 * zones of the city and ride caps of a rider.
 */
final class Startup {
    private Startup() {
    }

    static void register(Server server) {
        server.post("/ops/rider/city/get", call -> object("city_info", call.store.data.get("city")));
        server.post("/ops/rider/city/polygon/get", call -> {
            ObjectNode area = call.store.data.get("service_area").deepCopy();
            for (JsonNode zone : call.store.zones) {
                area.withArray("polygons").add(zone);
                area.withArray("polygons_list").add(zone);
            }
            return area;
        });
        // A test's zones of the city: {"zones": [ServicePolygon, ...]} (an empty list takes them away).
        server.post("/stand-in/zones", call -> {
            call.store.zones.clear();
            call.body.path("zones").forEach(call.store.zones::add);
            return null;
        });
        // A test's ride caps of a rider: {"email": ..., "caps": [{"id": capping type, "limit": rides}]}.
        server.post("/stand-in/ride-caps", call -> {
            Store.Rider rider = call.store.byEmail(call.text("email"));
            rider.rideCaps.clear();
            call.body.path("caps").forEach(cap -> rider.rideCaps.put(cap.path("id").asText(), cap.path("limit").asInt()));
            return null;
        });
        server.post("/account/rider/configuration", call -> call.store.data.get("configuration").deepCopy());
        server.post("/ops/rider/feature_toggles/get", call -> call.store.data.get("feature_toggles").deepCopy());
        server.post("/flexity-reader/v2/rider/settings", call -> call.store.data.get("flexity").deepCopy());
        server.get("/layers/geo-object-types/by-customer", call -> object("geo_object_types", call.store.data.get("poi_types")));
    }

    /**
     * The account's ride caps (registered after the account's own endpoint): each of the rider's caps
     * with the rides the rider booked so far as its usage.
     */
    static void registerRideCaps(Server server) {
        Server.Route account = server.route("POST /account/rider/get");
        server.post("/account/rider/get", call -> {
            ObjectNode answer = (ObjectNode) account.handle(call);
            Store.Rider rider = call.rider();
            long booked = call.store.rides.values().stream().filter(ride -> ride.riderId == rider.id).count();
            rider.rideCaps.forEach((id, limit) -> answer.withArray("constraints").addObject()
                    .put("id", id).put("limit", limit).put("usage", booked).put("constraint_type", "cap"));
            return answer;
        });
    }

    static ObjectNode object(String field, JsonNode value) {
        ObjectNode node = Server.JSON.createObjectNode();
        node.set(field, value == null ? null : value.deepCopy());
        return node;
    }
}
