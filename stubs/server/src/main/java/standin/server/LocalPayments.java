package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Local payments (the debit method, type "12") through the card provider (registered after
 * {@link PayPal}): a payment session for one names the amount, currency and payment type; the
 * provider creates the payment with an approval page here, where the payer approves or cancels, and
 * the page redirects to the return or cancel URL that the creation named. The approved payment is
 * tokenized into a nonce (refused unless payments are accepted).
 */
final class LocalPayments {
    private LocalPayments() {
    }

    /** Payments created and not yet tokenized, by their token: return_url, cancel_url, and approved once approved. */
    private static final Map<String, ObjectNode> payments = new HashMap<>();

    static void register(Server server) {
        Server.Route session = server.route("POST /account/rider/payment_method/create_session");
        server.post("/account/rider/payment_method/create_session", call -> {
            if (!"12".equals(call.body.path("payment_method_type").asText())) {
                return session.handle(call);
            }
            // The debit method is charged at the provider, when its payment is tokenized; the session only names it.
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("payment_provider", call.body.path("payment_provider").asText("Braintree"));
            answer.putObject("result").put("payment_session", UUID.randomUUID().toString()).put("amount", call.body.path("amount").asText("0"))
                    .put("currency_name", "USD").put("payment_type", "debit").put("should_skip_3ds", false);
            return answer;
        });
        server.post("/braintree/v1/local_payments/create", call -> {
            String token = "LP-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase();
            payments.put(token, Server.JSON.createObjectNode().put("return_url", call.text("returnUrl")).put("cancel_url", call.text("cancelUrl"))
                    .put("amount", call.text("amount")).put("currency", call.text("currencyIsoCode")));
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putObject("paymentResource").put("paymentToken", token)
                    .put("redirectUrl", "http://" + call.header("Host") + "/local-payment/checkout?token=" + token);
            return answer;
        });
        // The approval page: what the payer can do there.
        server.get("/local-payment/checkout", call -> {
            String page = "http://" + call.header("Host") + "/local-payment/checkout/";
            payment(call.query.get("token"));
            return Server.JSON.createObjectNode().put("approve", page + "approve?token=" + call.query.get("token"))
                    .put("cancel", page + "cancel?token=" + call.query.get("token"));
        });
        server.post("/local-payment/checkout/approve", call -> {
            String token = call.query.get("token");
            ObjectNode payment = payment(token).put("approved", true);
            return redirect(payment.path("return_url").asText(), token);
        });
        server.post("/local-payment/checkout/cancel", call -> {
            String token = call.query.get("token");
            return redirect(payment(token).path("cancel_url").asText(), token);
        });
        // An approved local payment comes back (its return URL) to be tokenized, as a PayPal account is.
        Server.Route payPalAccounts = server.route("POST /braintree/v1/payment_methods/paypal_accounts");
        server.post("/braintree/v1/payment_methods/paypal_accounts", call -> {
            String returned = call.body.path("paypal_account").path("response").path("webURL").asText("");
            if (!returned.contains("paymentToken=LP-")) {
                return payPalAccounts.handle(call);
            }
            String token = returned.substring(returned.indexOf("paymentToken=") + "paymentToken=".length()).split("&")[0];
            ObjectNode payment = payments.get(token);
            if (payment == null || !payment.path("approved").asBoolean()) {
                throw new Refusal(422, null, "The local payment was not approved");
            }
            if (!call.store.paymentsAccepted) {
                throw new Refusal(422, null, "The local payment was not accepted");
            }
            payments.remove(token);
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putArray("paypalAccounts").addObject().put("nonce", "tokenlp_" + UUID.randomUUID()).put("type", "PayPalAccount")
                    .put("description", "Local payment " + payment.path("amount").asText() + " " + payment.path("currency").asText());
            return answer;
        });
    }

    private static ObjectNode payment(String token) {
        ObjectNode payment = payments.get(token);
        if (payment == null) {
            throw new Refusal(404, null, "No such local payment");
        }
        return payment;
    }

    /** Where the page sends the browser: the given URL with the payment's token. */
    private static ObjectNode redirect(String url, String token) {
        return Server.JSON.createObjectNode().put("redirect", url + (url.contains("?") ? "&" : "?") + "paymentToken=" + token);
    }
}
