package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Google Pay on the card provider's side: its configuration (served by Payments) says Google Pay
 * is enabled for the merchant when the city offers it (payment method type "1").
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
    }
}
