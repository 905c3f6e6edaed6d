package standin.server;

/**
 * Push tokens (FcmTokenApi): a signed-in rider's device registers its token for an app, and
 * deletes it at log-out. The server keeps each rider's tokens by user type and app id.
 * Also the announcement of a card refused for want of a CPF, which a test's call
 * (POST /stand-in/cpf) asks the operator to require; with the operator's country phone code, a rider
 * whose phone is of another country is a tourist, who can't get a CPF.
 */
final class Push {
    private Push() {
    }

    static void register(Server server) {
        server.post("/bfm/v1/push-token", call -> {
            Store.Rider rider = call.rider();
            String token = call.text("deviceToken");
            if (token == null || token.isEmpty()) {
                throw new Refusal(400, null, "deviceToken is missing");
            }
            rider.pushTokens.put(call.text("userType") + "/" + call.text("appId"), token);
            return Server.JSON.createObjectNode().put("deviceToken", token);
        });
        server.delete("/bfm/v1/push-token", call -> {
            Store.Rider rider = call.rider();
            if (rider.pushTokens.remove(call.query.get("userType") + "/" + call.query.get("appId")) == null) {
                throw new Refusal(404, null, "no push token for " + call.query.get("appId"));
            }
            return null;
        });
        server.post("/stand-in/cpf", call -> {
            call.store.cpfRequired = call.body.path("required").asBoolean();
            String country = call.body.path("country_phone_code").asText(null);
            call.store.riders.values().forEach(rider -> rider.tourist = country != null && rider.phone != null && !rider.phone.startsWith(country));
            return null;
        });
    }

    /**
     * The refusal of a card for a rider with no CPF: its announcement asks for one through the web page;
     * a tourist's says that cards are for residents.
     */
    static Refusal cpfMissing(Store.Rider rider) {
        if (rider.tourist) {
            Refusal refusal = new Refusal("TouristMissingCPFError", "Cards need a CPF, which visitors don't have");
            refusal.announcement = Server.JSON.createObjectNode().put("id", "tourist_cpf_" + rider.id).put("title", "Cards for residents only")
                    .put("body", rider.firstName + ", a card needs a CPF, which visitors from abroad don't have. Please pay another way.");
            refusal.announcement.putArray("buttons").addObject().put("label", "OK").put("action", "dismiss");
            return refusal;
        }
        Refusal refusal = new Refusal("RiderMissingCPFError", "A CPF is needed to add a card");
        refusal.announcement = Server.JSON.createObjectNode().put("id", "missing_cpf_" + rider.id).put("title", "CPF needed")
                .put("body", rider.firstName + ", add your CPF to your account before adding a card.");
        refusal.announcement.putArray("buttons").addObject().put("label", "Add CPF").put("action", "open_webview");
        return refusal;
    }
}
