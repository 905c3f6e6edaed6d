package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * The rider's payment methods and credit: the methods the city offers, cards added (the provider's
 * token the app sends is kept), edited and removed, commuter benefits, auto-refill and auto-renew,
 * the payment provider's client token, payment sessions and purchases (unpaid unless a test set
 * store.paymentsAccepted), and promo codes: a code of data.json's "promo_codes" gives its credit once
 * per rider; any other code is refused.
 */
final class Payments {
    private Payments() {
    }

    /** The ride credit that the city sells (data.json's "credit_purchase_options"). */
    private static JsonNode creditOptions = Server.JSON.createArrayNode();

    /** The payment method types (server names) and names the city offers: cards, unless a test set others. */
    private static JsonNode offered = Server.JSON.createArrayNode().add(Server.JSON.createObjectNode()
            .put("payment_method_type", "0").put("payment_method_name", "Credit card"));

    static void register(Server server) {
        creditOptions = server.store.data.path("credit_purchase_options");
        server.post("/account/rider/payment_method/available_methods", call -> {
            // Also asked on sign-up, before the new rider has an account.
            ObjectNode answer = Server.JSON.createObjectNode();
            // Payment method types go by their server names ("0" a credit card), providers by name.
            ArrayNode types = answer.putArray("available_payment_methods");
            offered.forEach(method -> types.add(method.path("payment_method_type").asText()));
            answer.set("available_payment_methods_details", offered.deepCopy());
            answer.put("payment_provider", "Braintree");
            return answer;
        });
        server.post("/account/rider/payment_method/init_payment_provider", call -> {
            // Also asked on sign-up, before the new rider has an account.
            ObjectNode answer = Server.JSON.createObjectNode();
            // The provider's client token: its configuration is served here, at the host asked.
            ObjectNode token = Server.JSON.createObjectNode().put("authorizationFingerprint", UUID.randomUUID().toString())
                    .put("configUrl", "http://" + call.header("Host") + "/braintree/v1/configuration");
            answer.putObject("result").put("client_token", Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
            return answer;
        });
        // The card provider's side: its configuration, and a card tokenized into a nonce that the add request names.
        server.get("/braintree/v1/configuration", call -> Server.JSON.createObjectNode().put("environment", "development")
                .put("merchantId", "stand-in").put("clientApiUrl", "http://" + call.header("Host") + "/braintree")
                .put("threeDSecureEnabled", true).put("cardinalAuthenticationJWT", UUID.randomUUID().toString()));
        // A test's own call (not the app's): the methods the city offers, [{payment_method_type, payment_method_name}].
        server.post("/stand-in/payment-methods", call -> {
            offered = call.node("methods");
            return Server.JSON.createObjectNode();
        });
        // A test's own call: whether the city's methods are added on the provider's web page (the configuration's isWebPaymentProcessor).
        server.post("/stand-in/web-payments", call -> {
            ((ObjectNode) call.store.data.path("configuration").path("app_configurations")).put("isWebPaymentProcessor", call.body.path("on").asBoolean());
            return Server.JSON.createObjectNode();
        });
        // A test's own call: whether the city verifies cards with 3-D Secure (the feature toggle should_perform_3ds).
        server.post("/stand-in/3ds", call -> {
            ((ObjectNode) call.store.data.path("feature_toggles").path("feature_toggles")).put("should_perform_3ds", call.body.path("on").asBoolean());
            return Server.JSON.createObjectNode();
        });
        server.post("/braintree/v1/payment_methods/credit_cards", call -> {
            String number = call.body.path("creditCard").path("number").asText("");
            if (number.length() < 12 || !luhn(number)) {
                throw new Refusal(422, null, "Credit card number is invalid");
            }
            ObjectNode card = Server.JSON.createObjectNode().put("last_four_digits", number.substring(number.length() - 4))
                    .put("type", number.startsWith("4") ? 0 : 1).put("is_commuter_benefits", false);
            call.store.data.path("commuter_benefits_bins").forEach(bin -> card.put("is_commuter_benefits",
                    card.path("is_commuter_benefits").asBoolean() || number.startsWith(bin.asText())));
            String nonce = "tokencc_" + UUID.randomUUID();
            call.store.cardNonces.put(nonce, card);
            if (threeDs(call.store)) {
                server.post("/braintree/v1/payment_methods/" + nonce + "/three_d_secure/lookup", lookup -> lookup(lookup, nonce));
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putArray("creditCards").addObject().put("nonce", nonce).put("type", "CreditCard").putObject("details")
                    .put("lastTwo", number.substring(number.length() - 2)).put("lastFour", card.path("last_four_digits").asText())
                    .put("cardType", number.startsWith("4") ? "Visa" : "MasterCard");
            return answer;
        });
        server.post("/account/rider/credit_card/add", call -> add(call, call.rider(), call.body.path("payment_method_details")));
        server.post("/account/rider/credit_card/edit", call -> {
            Store.Rider rider = call.rider();
            JsonNode details = call.body.path("payment_method_details");
            ObjectNode method = find(rider, details.path("id").asLong());
            update(method, details);
            return cardAnswer(method);
        });
        server.post("/account/rider/credit_card/remove", call -> {
            Store.Rider rider = call.rider();
            ObjectNode method = find(rider, call.body.path("payment_method_id").asLong());
            if (rider.paymentMethods.size() == 1) {
                throw new Refusal("CannotRemoveLastCreditCardError", "You can't remove your only payment method");
            }
            rider.paymentMethods.remove(method);
            if (method.path("is_default").asBoolean()) {
                setDefault(rider.paymentMethods.get(0), true);
            }
            long defaultId = rider.paymentMethods.stream().filter(m -> m.path("is_default").asBoolean())
                    .findFirst().get().path("id").asLong();
            return Server.JSON.createObjectNode().put("default_credit_card_id", defaultId).put("default_payment_id", defaultId);
        });
        server.post("/account/rider/credit_card/commuter_benefits", call -> {
            call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("commuter_benefits_bins", call.store.data.path("commuter_benefits_bins").deepCopy());
            return answer;
        });
        server.post("/account/rider/credit/autorefill", call -> {
            Store.Rider rider = call.rider();
            rider.autoRefill = call.body.path("do_auto_refill").asBoolean();
            return withAccount(rider);
        });
        server.post("/account/rider/subscription/auto_renew", call -> {
            Store.Rider rider = call.rider();
            if (call.body.path("auto_renew").asBoolean() && rider.passOptionId == null) {
                throw new Refusal("MustHaveSubscriptionToAutoRenewError", "You have no pass to renew automatically");
            }
            rider.autoRenew = call.body.path("auto_renew").asBoolean();
            return withAccount(rider);
        });
        server.post("/account/rider/payment_method/create_session", call -> {
            // Also asked on sign-up, before the new rider has an account.
            if (!call.store.paymentsAccepted) {
                throw new Refusal("PaymentError", "The payment was not accepted");
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("payment_provider", call.body.path("payment_provider").asText("Braintree"));
            answer.putObject("result").put("payment_session", UUID.randomUUID().toString())
                    .put("amount", call.body.path("amount").asText(
                            // An added card that the city verifies with 3-D Secure is looked up for a charge of 1.00.
                            threeDs(call.store) && "add_payment_method".equals(call.body.path("payment_action").asText()) ? "100" : "")).put("should_skip_3ds", true);
            return answer;
        });
        server.post("/account/rider/purchase/make", call -> {
            Store.Rider rider = call.rider();
            if (!call.store.paymentsAccepted) {
                throw new Refusal("PaymentError", "The payment was not accepted");
            }
            JsonNode option = Server.JSON.createObjectNode();
            for (JsonNode offered : creditOptions) {
                if (offered.path("id").asInt() == call.body.path("purchase_option_id").asInt()) {
                    option = offered;
                }
            }
            if (!option.has("id")) {
                throw new Refusal("InvalidPurchaseOption", "This purchase option is not offered");
            }
            int cents = option.path("amount_granted_in_cents").asInt();
            rider.creditCents += cents;
            if (call.body.has("auto_renew")) {
                rider.autoRefill = call.body.path("auto_renew").asBoolean();
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("account", withAccount(rider).get("rider_account"));
            answer.put("message", "You bought " + History.money(cents) + " of ride credit");
            return answer;
        });
        server.post("/account/rider/promo_code/apply", call -> {
            Store.Rider rider = call.rider();
            String code = call.body.path("promo_code").asText("").trim().toUpperCase();
            JsonNode promo = call.store.data.path("promo_codes").path(code);
            if (promo.isMissingNode()) {
                throw new Refusal("InvalidPromoCode", "This promo code is not valid");
            }
            if (rider.promoCodes.contains(code)) {
                throw new Refusal("InvalidPromoCode", "You have already used this promo code");
            }
            rider.promoCodes.add(code);
            int cents = promo.path("credit_cents").asInt();
            rider.creditCents += cents;
            ObjectNode answer = withAccount(rider);
            answer.put("message", "Promo code " + code + " applied: " + History.money(cents) + " ride credit");
            return answer;
        });
    }

    /** Adds the payment method that the app names (payment_method_details) to the rider's: from the billing page or with a new account. */
    static ObjectNode add(Call call, Store.Rider rider, JsonNode details) {
        if (!details.hasNonNull("nonce") && "0".equals(details.path("payment_method_type").asText("0"))) {
            throw new Refusal("CreditCardInvalid", "The card was not accepted");
        }
        if (call.store.cpfRequired) {
            throw Push.cpfMissing(rider);
        }
        ObjectNode method = Server.JSON.createObjectNode();
        method.put("id", call.store.nextId());
        method.put("nonce", details.path("nonce").asText(null));
        update(method, details);
        ObjectNode tokenized = call.store.cardNonces.remove(method.path("nonce").asText());
        if (tokenized != null && !method.has("credit_card_details")) {
            update(method, Server.JSON.createObjectNode().put("payment_method_type", method.path("payment_method_type").asText())
                    .put("payment_provider", method.path("payment_provider").asText()).set("credit_card_details",
                            Server.JSON.createObjectNode().set("viewable_data", tokenized)));
        }
        if (tokenized != null && method.path("credit_card_details").isObject()) {
            ((ObjectNode) method.get("credit_card_details")).put("is_commuter_benefits", tokenized.path("is_commuter_benefits").asBoolean());
        }
        offered.forEach(type -> {
            if (!method.has("payment_method_name") && type.path("payment_method_type").equals(method.path("payment_method_type"))) {
                method.set("payment_method_name", type.path("payment_method_name"));
            }
        });
        if (rider.paymentMethods.isEmpty() || details.path("is_default").asBoolean()) {
            rider.paymentMethods.forEach(other -> setDefault(other, false));
            setDefault(method, true);
        }
        rider.paymentMethods.add(method);
        return cardAnswer(method);
    }

    private static boolean threeDs(Store store) {
        return store.data.path("feature_toggles").path("feature_toggles").path("should_perform_3ds").asBoolean();
    }

    /**
     * The provider's 3-D Secure lookup of a tokenized card (refused unless payments are accepted): the
     * issuer needs no challenge, the liability shifts, and the card gets a verified nonce.
     */
    static JsonNode lookup(Call call, String nonce) {
        ObjectNode card = call.store.cardNonces.remove(nonce);
        if (card == null || !call.store.paymentsAccepted) {
            throw new Refusal(422, null, "The card was not verified");
        }
        String verified = "tokencc_3ds_" + UUID.randomUUID();
        call.store.cardNonces.put(verified, card);
        ObjectNode answer = Server.JSON.createObjectNode();
        ObjectNode method = answer.putObject("paymentMethod").put("nonce", verified).put("type", "CreditCard");
        String lastFour = card.path("last_four_digits").asText();
        method.putObject("details").put("lastTwo", lastFour.substring(2)).put("lastFour", lastFour)
                .put("cardType", card.path("type").asInt() == 0 ? "Visa" : "MasterCard");
        method.putObject("threeDSecureInfo").put("liabilityShifted", true).put("liabilityShiftPossible", true)
                .put("status", "authenticate_successful").put("threeDSecureVersion", "2.2.0");
        String transaction = UUID.randomUUID().toString();
        answer.putObject("lookup").put("md", transaction).put("termUrl", "http://" + call.header("Host") + "/braintree/v1/three_d_secure/" + transaction)
                .put("pareq", "").put("threeDSecureVersion", "2.2.0").put("transactionId", transaction);
        return answer;
    }

    /** Makes the rider's method with the given id the default one (the personal profile pays with it). */
    static void makeDefault(Store.Rider rider, long methodId) {
        ObjectNode method = find(rider, methodId);
        rider.paymentMethods.forEach(other -> setDefault(other, false));
        setDefault(method, true);
    }

    /** The rider's balance, methods, auto-refill and auto-renew, into an account answer (GetAccountResponse's shape). */
    static void fill(Store.Rider rider, ObjectNode answer) {
        ObjectNode account = (ObjectNode) answer.path("rider_account");
        account.putObject("account_balance").put("balance", rider.creditCents).put("balance_str", History.money(rider.creditCents))
                .put("balance_ride_credit", rider.creditCents / 100.0).put("do_auto_refill", rider.autoRefill);
        account.put("auto_renew_subscription", rider.autoRenew);
        answer.set("credit_purchase_options_new", creditOptions.deepCopy());
        account.putArray("payment_methods_details").addAll(rider.paymentMethods);
        for (JsonNode persona : answer.path("personas").path("personas")) {
            rider.paymentMethods.stream().filter(m -> m.path("is_default").asBoolean()).findFirst()
                    .ifPresent(m -> ((ObjectNode) persona).put("default_payment_method_id", m.path("id").asLong()));
            ((ObjectNode) persona).put("autorefill", rider.autoRefill).put("autorenew", rider.autoRenew);
        }
    }

    /** The method that a ride's charge went to (the rider's default card), into a payment event. */
    static void chargedMethod(Store.Rider rider, ObjectNode event) {
        for (ObjectNode method : rider.paymentMethods) {
            if (method.path("is_default").asBoolean()) {
                event.put("payment_method_type", method.path("payment_method_type").asText());
                event.put("card_four_digits", method.path("credit_card_details").path("last_four_digits").asText(null));
            }
        }
    }

    private static ObjectNode withAccount(Store.Rider rider) {
        ObjectNode answer = Accounts.account(rider);
        fill(rider, answer);
        answer.remove("personas");
        return answer;
    }

    private static ObjectNode find(Store.Rider rider, long id) {
        for (ObjectNode method : rider.paymentMethods) {
            if (method.path("id").asLong() == id) {
                return method;
            }
        }
        throw new Refusal("CardDoesNotBelongToRiderError", "No such payment method");
    }

    /** Takes the type, name, the card's viewable data and whether a voucher can be redeemed, as the request gives them. */
    private static void update(ObjectNode method, JsonNode details) {
        method.put("payment_method_type", details.path("payment_method_type").asText("0"));
        JsonNode card = details.path("credit_card_details").path("viewable_data");
        if (card.isObject()) {
            ObjectNode viewable = card.deepCopy();
            viewable.put("id", method.path("id").asLong());
            method.set("credit_card_details", viewable);
            method.put("payment_method_name", "Card " + viewable.path("last_four_digits").asText());
        }
        method.put("can_remove_payment_method", true);
        method.put("supports_redeem", details.path("supports_redeem").asBoolean());
        method.put("payment_provider", details.path("payment_provider").asText("Braintree"));
    }

    private static void setDefault(ObjectNode method, boolean isDefault) {
        method.put("is_default", isDefault);
        if (method.path("credit_card_details").isObject()) {
            ((ObjectNode) method.get("credit_card_details")).put("is_default", isDefault);
        }
    }

    /** Whether a card number passes the Luhn check, as a card provider checks it. */
    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        return sum % 10 == 0;
    }

    private static ObjectNode cardAnswer(ObjectNode method) {
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.set("payment_method_details", method.deepCopy());
        answer.set("credit_card", method.path("credit_card_details").deepCopy());
        return answer;
    }
}
