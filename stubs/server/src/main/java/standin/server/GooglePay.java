package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

/**
 * Google Pay on the card provider's side: its configuration (served by Payments) says Google Pay
 * is enabled for the merchant when the city offers it (payment method type "1"). Paying with it,
 * the device's payment sheet has the provider's gateway turn the card the rider picked into the
 * payment token that the sheet hands to the app (refused unless payments are accepted); the token's
 * nonce is then verified with 3-D Secure. A payment session for Google Pay carries no nonce (the
 * sheet gives it), so the app does not skip that verification.
 */
final class GooglePay {
    private GooglePay() {
    }

    static void register(Server server) {
        Server.Route configuration = server.route("GET /braintree/v1/configuration");
        Server.Route offered = server.route("POST /account/rider/payment_method/available_methods");
        server.get("/braintree/v1/configuration", call -> {
            ObjectNode answer = (ObjectNode) configuration.handle(call);
            boolean enabled = false;
            for (JsonNode type : offered.handle(call).path("available_payment_methods")) {
                enabled |= "1".equals(type.asText());
            }
            answer.putObject("androidPay").put("enabled", enabled).put("environment", "sandbox")
                    .put("displayName", answer.path("merchantId").asText()).putArray("supportedNetworks").add("visa").add("mastercard");
            return answer;
        });
        Server.Route session = server.route("POST /account/rider/payment_method/create_session");
        server.post("/account/rider/payment_method/create_session", call -> {
            ObjectNode answer = (ObjectNode) session.handle(call);
            if ("1".equals(call.body.path("payment_method_type").asText())) {
                ((ObjectNode) answer.path("result")).put("should_skip_3ds", false);
            }
            return answer;
        });
        // Asked by the sheet (as Google asks the gateway that the request's tokenization parameters name): {parameters, card: {number}}.
        server.post("/braintree/v1/google_pay/payment_token", call -> {
            String number = call.text("card.number");
            if (!"braintree".equals(call.text("parameters.gateway")) || !call.store.paymentsAccepted) {
                throw new Refusal(422, null, "The card was not accepted");
            }
            String lastFour = number.substring(number.length() - 4);
            String nonce = "tokengp_" + UUID.randomUUID();
            call.store.cardNonces.put(nonce, Server.JSON.createObjectNode().put("last_four_digits", lastFour).put("type", number.startsWith("4") ? 0 : 1));
            server.post("/braintree/v1/payment_methods/" + nonce + "/three_d_secure/lookup", lookup -> Payments.lookup(lookup, nonce));
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putArray("androidPayCards").addObject().put("nonce", nonce).put("type", "AndroidPayCard").put("description", "Google Pay")
                    .putObject("details").put("cardType", number.startsWith("4") ? "Visa" : "MasterCard").put("bin", number.substring(0, 6))
                    .put("lastTwo", lastFour.substring(2)).put("lastFour", lastFour).put("isNetworkTokenized", false);
            return answer;
        });
    }
}
