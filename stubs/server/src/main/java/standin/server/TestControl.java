package standin.server;

/**
 * What a test (not the app) asks of the stand-in: the requests it served, the last text message
 * sent to a phone, and whether payment providers accept.
 */
final class TestControl {
    private TestControl() {
    }

    static void register(Server server) {
        server.get("/stand-in/requests", call -> {
            com.fasterxml.jackson.databind.node.ArrayNode list = Server.JSON.createArrayNode();
            call.store.requests.forEach(list::add);
            return list;
        });
        server.get("/stand-in/sms", call -> {
            String text = call.store.sms.get(call.query.get("phone"));
            if (text == null) {
                throw new Refusal(404, null, "no message to " + call.query.get("phone"));
            }
            return Server.JSON.createObjectNode().put("text", text);
        });
        server.post("/stand-in/payments", call -> {
            call.store.paymentsAccepted = call.body.path("accept").asBoolean();
            return null;
        });
    }
}
