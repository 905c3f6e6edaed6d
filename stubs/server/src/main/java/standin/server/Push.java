package standin.server;

/**
 * Push tokens (FcmTokenApi): a signed-in rider's device registers its token for an app, and
 * deletes it at log-out. The server keeps each rider's tokens by user type and app id.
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
    }
}
