package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * What the app loads at its start (the splash's workers): the city, its service area, the rider
 * configuration, feature toggles, flexity settings and POI types, all from data.json.
 */
final class Startup {
    private Startup() {
    }

    static void register(Server server) {
        server.post("/ops/rider/city/get", call -> object("city_info", call.store.data.get("city")));
        server.post("/ops/rider/city/polygon/get", call -> call.store.data.get("service_area").deepCopy());
        server.post("/account/rider/configuration", call -> call.store.data.get("configuration").deepCopy());
        server.post("/ops/rider/feature_toggles/get", call -> call.store.data.get("feature_toggles").deepCopy());
        server.post("/flexity-reader/v2/rider/settings", call -> call.store.data.get("flexity").deepCopy());
        server.get("/layers/geo-object-types/by-customer", call -> object("geo_object_types", call.store.data.get("poi_types")));
    }

    static ObjectNode object(String field, JsonNode value) {
        ObjectNode node = Server.JSON.createObjectNode();
        node.set(field, value == null ? null : value.deepCopy());
        return node;
    }
}
