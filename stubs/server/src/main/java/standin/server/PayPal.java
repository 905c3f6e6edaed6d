package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * PayPal through the card provider (registered after {@link Payments}): the provider's configuration
 * has PayPal enabled; a billing agreement's setup gives an approval page here, where the buyer
 * approves (with the PayPal account's e-mail) or cancels, and the page redirects to the return or
 * cancel URL that the setup named. The approved agreement is tokenized into a nonce (refused unless
 * payments are accepted); a PayPal method added with that nonce keeps the account's e-mail.
 */
final class PayPal {
    private PayPal() {
    }

    /** Agreements set up and not yet tokenized, by their token: return_url, cancel_url, and email once approved. */
    private static final Map<String, ObjectNode> agreements = new HashMap<>();
    /** The PayPal account e-mail of each nonce that no added method took yet. */
    private static final Map<String, String> nonces = new HashMap<>();

    static void register(Server server) {
        Server.Route configuration = server.route("GET /braintree/v1/configuration");
        server.get("/braintree/v1/configuration", call -> {
            ObjectNode answer = (ObjectNode) configuration.handle(call);
            answer.put("paypalEnabled", true).putObject("paypal").put("displayName", answer.path("merchantId").asText())
                    .put("clientId", answer.path("merchantId").asText()).put("environment", "offline").put("currencyIsoCode", "USD");
            return answer;
        });
        server.post("/braintree/v1/paypal_hermes/setup_billing_agreement", call -> {
            String token = "BA-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase();
            agreements.put(token, Server.JSON.createObjectNode().put("return_url", call.text("return_url")).put("cancel_url", call.text("cancel_url")));
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putObject("agreementSetup").put("approvalUrl", "http://" + call.header("Host") + "/paypal/checkout?ba_token=" + token);
            return answer;
        });
        // The approval page: what the buyer can do there.
        server.get("/paypal/checkout", call -> {
            String page = "http://" + call.header("Host") + "/paypal/checkout/";
            agreement(call.query.get("ba_token"));
            return Server.JSON.createObjectNode().put("approve", page + "approve?ba_token=" + call.query.get("ba_token"))
                    .put("cancel", page + "cancel?ba_token=" + call.query.get("ba_token"));
        });
        server.post("/paypal/checkout/approve", call -> {
            String token = call.query.get("ba_token");
            ObjectNode agreement = agreement(token).put("email", call.text("email"));
            return redirect(agreement.path("return_url").asText(), token);
        });
        server.post("/paypal/checkout/cancel", call -> {
            String token = call.query.get("ba_token");
            return redirect(agreement(token).path("cancel_url").asText(), token);
        });
        server.post("/braintree/v1/payment_methods/paypal_accounts", call -> {
            String returned = call.body.path("paypalAccount").path("response").path("webURL").asText("");
            ObjectNode agreement = agreements.get(queryField(returned, "ba_token"));
            if (agreement == null || !agreement.hasNonNull("email")) {
                throw new Refusal(422, null, "The PayPal agreement was not approved");
            }
            if (!call.store.paymentsAccepted) {
                throw new Refusal(422, null, "The PayPal account was not accepted");
            }
            agreements.remove(queryField(returned, "ba_token"));
            String email = agreement.path("email").asText();
            String nonce = "tokenpp_" + UUID.randomUUID();
            nonces.put(nonce, email);
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putArray("paypalAccounts").addObject().put("nonce", nonce).put("type", "PayPalAccount").put("description", "PayPal")
                    .putObject("details").put("email", email).putObject("payerInfo").put("email", email)
                    .put("payerId", Integer.toHexString(email.hashCode()).toUpperCase());
            return answer;
        });
        Server.Route add = server.route("POST /account/rider/credit_card/add");
        server.post("/account/rider/credit_card/add", call -> {
            String email = nonces.get(call.body.path("payment_method_details").path("nonce").asText());
            ObjectNode answer = (ObjectNode) add.handle(call);
            if (email != null) {
                nonces.remove(call.body.path("payment_method_details").path("nonce").asText());
                long id = answer.path("payment_method_details").path("id").asLong();
                call.rider().paymentMethods.stream().filter(method -> method.path("id").asLong() == id)
                        .forEach(method -> method.put("payment_method_email", email));
                ((ObjectNode) answer.get("payment_method_details")).put("payment_method_email", email);
            }
            return answer;
        });
    }

    private static ObjectNode agreement(String token) {
        ObjectNode agreement = agreements.get(token);
        if (agreement == null) {
            throw new Refusal(404, null, "No such billing agreement");
        }
        return agreement;
    }

    /** Where the page sends the browser: the given URL with the agreement's tokens, as PayPal's redirect names them. */
    private static JsonNode redirect(String url, String token) {
        return Server.JSON.createObjectNode().put("redirect", url + (url.contains("?") ? "&" : "?")
                + "token=EC-" + token.substring(3) + "&ba_token=" + token);
    }

    private static String queryField(String url, String name) {
        String query = URI.create(url).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
