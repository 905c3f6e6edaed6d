package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Tickets (the rider's, an existing one added, a purchase), passes (the options in the account, an
 * option's details, a purchase), concessions, and the support actions (general and for a ride). The
 * ticket types, concessions, support actions and pass come from data.json; what a rider owns and chose
 * is kept here (the pass bought, on the rider).
 */
final class Extras {
    /** Each rider's tickets, by rider id. */
    private final Map<Long, List<ObjectNode>> tickets = new HashMap<>();
    /** Each rider's enabled concessions (id to the details given), by rider id. */
    private final Map<Long, Map<String, JsonNode>> concessions = new HashMap<>();
    private final Store store;

    private Extras(Store store) {
        this.store = store;
        for (JsonNode seed : store.data.path("riders")) {
            Store.Rider rider = store.byEmail(seed.path("email").asText(null));
            for (JsonNode ticket : seed.path("tickets")) {
                addTicket(rider, ticket.asText(), true);
            }
        }
    }

    static void register(Server server) {
        Extras extras = new Extras(server.store);
        server.post("/account/rider/tickets/get", extras::tickets);
        server.post("/account/rider/tickets/add/existing", extras::addExisting);
        server.post("/account/rider/tickets/purchase", extras::purchaseTickets);
        server.post("/account/rider/webview/details", extras::webviewDetails);
        server.post("/account/rider/subscription/get", extras::subscription);
        // A test's own call (not the app's): the rider of the given e-mail holds no pass.
        server.post("/stand-in/pass", call -> {
            call.store.byEmail(call.text("email")).passOptionId = null;
            return null;
        });
        server.post("/account/rider/concessions/get", call -> extras.concessions(call.rider(), null));
        server.post("/account/rider/concessions/set", extras::setConcession);
        server.post("/account/rider/live_support/action_list/get", extras::supportActions);
        server.post("/account/rider/live_support/action_view/get", extras::supportActionView);
        server.post("/account/rider/live_support/action/execute", extras::executeSupportAction);
        server.post("/rider/trip/support/action_list", extras::tripSupportActions);
    }

    // Tickets

    private JsonNode ticketType(String id) {
        for (JsonNode type : store.data.path("ticket_types")) {
            if (type.path("id").asText().equals(id)) {
                return type;
            }
        }
        return null;
    }

    private ObjectNode addTicket(Store.Rider rider, String type, boolean activated) {
        ObjectNode ticket = Server.JSON.createObjectNode();
        ticket.put("id", String.valueOf(store.nextId())).put("type", type).put("activated", activated);
        tickets.computeIfAbsent(rider.id, id -> new ArrayList<>()).add(ticket);
        return ticket;
    }

    private JsonNode tickets(Call call) {
        List<ObjectNode> owned = tickets.getOrDefault(call.rider().id, List.of());
        ObjectNode answer = Server.JSON.createObjectNode();
        ArrayNode links = answer.putArray("ticket_data_list");
        for (ObjectNode ticket : owned) {
            links.addObject().put("url", ticketImage(ticket));
        }
        answer.put("title", owned.size() == 1 ? "1 ticket" : owned.size() + " tickets");
        answer.put("sub_title", "Show the ticket to the driver as you board");
        answer.put("no_ticket_message", "You have no tickets yet");
        answer.put("load_ticket_failed_message", "The ticket couldn't be loaded");
        return answer;
    }

    /** The ticket as the driver scans it: a PNG (a data URL) of squares drawn from its id and type. */
    private static String ticketImage(ObjectNode ticket) {
        BufferedImage image = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
        long bits = (ticket.path("id").asText() + ticket.path("type").asText()).hashCode() * 0x9E3779B97F4A7C15L;
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                boolean dark = ((bits >>> ((x * 7 + y * 3) % 64)) & 1) == 1;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A ticket bought elsewhere: its code ("TYPE-NUMBER") names one of the ticket types. */
    private JsonNode addExisting(Call call) {
        Store.Rider rider = call.rider();
        ObjectNode answer = Server.JSON.createObjectNode();
        String code = call.body.path("ticket_details").path(0).path("value").asText(null);
        JsonNode type = code == null ? null : ticketType(code.split("-")[0].toLowerCase());
        ObjectNode announcement = answer.putObject("announcement");
        if (type == null) {
            answer.put("validation_status", "invalid");
            announcement.put("title", "Ticket not recognised").put("body", "The code " + code + " is not a ticket of this service");
        } else {
            ObjectNode ticket = addTicket(rider, type.path("id").asText(), false);
            answer.put("validation_status", "validated");
            answer.putObject("ticket_details").put("id", ticket.path("id").asText()).put("activated", false);
            announcement.put("title", "Ticket added").put("body", type.path("name").asText() + " is now in your tickets");
        }
        announcement.putArray("buttons").addObject().put("label", "OK").put("action", "OK");
        return answer;
    }

    /** Pays for the tickets asked for (type to count); unpaid unless the payment provider accepts. */
    private JsonNode purchaseTickets(Call call) {
        Store.Rider rider = call.rider();
        int cents = 0;
        List<String> bought = new ArrayList<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = call.body.path("tickets").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            JsonNode type = ticketType(entry.getKey());
            if (type == null) {
                throw new Refusal("PaymentError", "No such ticket: " + entry.getKey());
            }
            for (int i = 0; i < entry.getValue().asInt(); i++) {
                cents += type.path("price_cents").asInt();
                bought.add(type.path("id").asText());
            }
        }
        if (bought.isEmpty()) {
            throw new Refusal("PaymentError", "No tickets chosen");
        }
        // In this stub no payment method is charged; the store's paymentsAccepted flag alone
        // decides whether the purchase goes through or is declined.
        if (!store.paymentsAccepted) {
            throw new Refusal("PaymentError", "The payment of " + cents + " cents was declined");
        }
        ObjectNode answer = Server.JSON.createObjectNode();
        ArrayNode purchased = answer.putArray("tickets");
        for (String type : bought) {
            addTicket(rider, type, false);
            purchased.addObject().putNull("activation_ts");
        }
        return answer;
    }

    /** The page of a web flow (ticketing stages and the others) on this host; no sign-in needed (sign-up uses it too). */
    private JsonNode webviewDetails(Call call) {
        // A sign-up's web verification asks for the stage that the phone check named.
        String stage = call.text("stage") != null ? call.text("stage") : store.webVerificationStage;
        if (stage == null || stage.isEmpty()) {
            throw new Refusal("IncorrectIdentificationDetailsError", "No stage given");
        }
        String host = call.header("Host");
        ObjectNode answer = Server.JSON.createObjectNode();
        String locale = call.text("current_locale");
        answer.put("url", "http://" + host + "/web/" + stage + (locale != null ? "?locale=" + locale : ""));
        answer.put("success_redirect_url", "http://" + host + "/web/" + stage + "/done");
        answer.put("title", stage.substring(0, 1).toUpperCase() + stage.substring(1).replace('_', ' '));
        answer.put("webview_type", "web");
        answer.putArray("java_script_allowed_domains").add(host.replaceAll(":.*", ""));
        return answer;
    }

    // Passes

    /**
     * A purchase (MakePurchaseRequest) of one of the data file's pass options buys the pass; any
     * other purchase goes on to the route registered before (the ride credit's). Registered last.
     */
    static void registerPassPurchase(Server server) {
        Server.Route other = server.route("POST /account/rider/purchase/make");
        server.post("/account/rider/purchase/make", call -> passOption(call.store, call.body.path("purchase_option_id").asInt(-1)) != null
                || other == null ? purchasePass(call) : other.handle(call));
    }

    private static JsonNode passOption(Store store, int id) {
        for (JsonNode option : store.data.path("pass_options")) {
            if (option.path("id").asInt() == id) {
                return option;
            }
        }
        return null;
    }

    /** The option the app asks about (cpo_id), with whether the rider holds it. */
    private JsonNode subscription(Call call) {
        Store.Rider rider = call.rider();
        JsonNode option = passOption(store, Integer.parseInt(call.text("cpo_id")));
        if (option == null) {
            throw new Refusal("SubscriptionRequiredError", "No such pass");
        }
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.put("id", option.path("id").asInt());
        answer.put("header", option.path("title").asText());
        answer.put("formatted_price", option.path("cost").asText());
        answer.put("includes_tax", true);
        answer.put("extended_sub_header", option.path("expiration_term").asText());
        answer.put("main_details", option.path("info").asText());
        boolean owned = rider.passOptionId != null && rider.passOptionId == option.path("id").asInt();
        answer.put("secondary_details", owned ? "Active" : "Not purchased");
        answer.put("color", option.path("color").asText());
        return answer;
    }

    private static JsonNode purchasePass(Call call) {
        Store store = call.store;
        Store.Rider rider = call.rider();
        JsonNode option = passOption(store, call.body.path("purchase_option_id").asInt());
        if (option == null) {
            throw new Refusal("PaymentError", "No such pass");
        }
        if (!store.paymentsAccepted) {
            throw new Refusal("PaymentError", "The payment of " + option.path("cost").asText() + " was declined");
        }
        rider.passOptionId = option.path("id").asInt();
        rider.autoRenew = call.body.path("auto_renew").asBoolean();
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.set("account", pass(store, rider, Accounts.account(rider)).get("rider_account"));
        answer.put("message", option.path("title").asText() + " purchased");
        answer.putObject("message_new").put("header", "Thank you").put("title", option.path("title").asText() + " purchased")
                .put("subtitle", option.path("expiration_term").asText());
        return answer;
    }

    /**
     * Adds the pass to an account answer (GetAccountResponse): the data file's options to buy, as
     * SubscriptionPurchaseOption reads them, the auto-renew texts, and the rider's active pass.
     */
    static ObjectNode pass(Store store, Store.Rider rider, ObjectNode answer) {
        ArrayNode options = answer.putArray("subscription_purchase_options");
        for (JsonNode option : store.data.path("pass_options")) {
            options.addObject().put("id", option.path("id").asInt())
                    .put("amount_to_pay_in_cents", Math.round(Double.parseDouble(option.path("cost").asText().replaceAll("[^0-9.]", "")) * 100))
                    .put("term_days", Integer.parseInt(option.path("short_expiration_term").asText().replaceAll("[^0-9]", "")))
                    .put("type", "subscription").put("includes_tax", true)
                    .put("option_explanation", option.path("title").asText()).put("option_body", option.path("info").asText())
                    .put("currency", option.path("cost").asText().replaceAll("[0-9.,]", "")).put("color", option.path("color").asText());
        }
        JsonNode owned = null;
        for (JsonNode option : store.data.path("pass_options")) {
            if (rider.passOptionId != null && option.path("id").asInt() == rider.passOptionId) {
                owned = option;
            }
        }
        answer.putObject("buy_subscription_info").put("menu_name", "Pass").put("autorenew_header", "Auto-renew")
                .put("autorenew_header_internal", "Renew automatically")
                .put("autorenew_sub_header", owned != null ? owned.path("expiration_term").asText() : null);
        if (owned != null) {
            ObjectNode active = owned.deepCopy();
            active.remove("id");
            ((ObjectNode) answer.path("rider_account")).set("active_subscription", active);
        }
        return answer;
    }

    // Concessions

    private JsonNode concessions(Store.Rider rider, String message) {
        Map<String, JsonNode> enabled = concessions.getOrDefault(rider.id, Map.of());
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.set("form_data", store.data.path("concession_page"));
        ArrayNode ids = answer.putArray("concession_ids");
        ArrayNode list = answer.putArray("concessions_data");
        for (JsonNode concession : store.data.path("concessions")) {
            ObjectNode copy = concession.deepCopy();
            JsonNode given = enabled.get(concession.path("id").asText());
            copy.put("is_enabled", given != null);
            if (given != null) {
                ids.add(concession.path("id").asInt());
                for (JsonNode field : copy.path("dynamic_fields")) {
                    ((ObjectNode) field).put("value", given.path(field.path("server_key").asText()).asText(""));
                }
            }
            list.add(copy);
        }
        if (message != null) {
            answer.put("success", true).put("success_message", message);
        }
        return answer;
    }

    private JsonNode setConcession(Call call) {
        Store.Rider rider = call.rider();
        String id = call.text("concession_id");
        JsonNode concession = null;
        for (JsonNode c : store.data.path("concessions")) {
            if (c.path("id").asText().equals(id)) {
                concession = c;
            }
        }
        if (concession == null || !concession.path("editable").asBoolean()) {
            throw new Refusal("CannotEditWavStatusError", "This setting can't be changed");
        }
        Map<String, JsonNode> enabled = concessions.computeIfAbsent(rider.id, r -> new LinkedHashMap<>());
        if (!call.body.path("enable").asBoolean()) {
            enabled.remove(id);
            return concessions(rider, concession.path("name").asText() + " turned off");
        }
        ObjectNode values = Server.JSON.createObjectNode();
        for (JsonNode entry : call.body.path("input_fields")) {
            entry.fields().forEachRemaining(e -> values.set(e.getKey(), e.getValue()));
        }
        for (JsonNode field : concession.path("dynamic_fields")) {
            String value = values.path(field.path("server_key").asText()).asText("");
            if (value.length() < field.path("min_length").asInt()) {
                throw new Refusal("IncorrectIdentificationDetailsError", field.path("title").asText() + " is too short");
            }
        }
        enabled.put(id, values);
        return concessions(rider, concession.path("name").asText() + " turned on");
    }

    // Support

    private JsonNode supportAction(String id) {
        for (JsonNode action : store.data.path("support_actions")) {
            if (action.path("action_id").asText().equals(id)) {
                return action;
            }
        }
        throw new Refusal("RideStatusError", "No such support action: " + id);
    }

    /** The ride asked about, else the rider's latest ride (null if none). */
    private Store.Ride ride(Call call, Store.Rider rider) {
        JsonNode id = call.body.get("ride_id");
        if (id == null || id.isNull()) {
            Store.Ride latest = null;
            for (Store.Ride ride : store.rides.values()) {
                if (ride.riderId == rider.id) {
                    latest = ride;
                }
            }
            return latest;
        }
        Store.Ride ride = store.rides.get(id.asLong());
        if (ride == null || ride.riderId != rider.id) {
            throw new Refusal("RideStatusError", "No such ride");
        }
        return ride;
    }

    private JsonNode supportActions(Call call) {
        Store.Ride ride = ride(call, call.rider());
        ObjectNode answer = Server.JSON.createObjectNode();
        ArrayNode list = answer.putArray("actions_list");
        for (JsonNode action : store.data.path("support_actions")) {
            if (ride != null || !action.path("for_ride").asBoolean()) {
                ObjectNode copy = action.deepCopy();
                copy.remove("details");
                copy.remove("for_ride");
                copy.remove("result");
                list.add(copy);
            }
        }
        return answer;
    }

    private JsonNode supportActionView(Call call) {
        Store.Rider rider = call.rider();
        Store.Ride ride = ride(call, rider);
        JsonNode action = supportAction(call.text("action_id"));
        ObjectNode answer = action.path("details").deepCopy();
        if (ride != null) {
            ObjectNode summary = answer.putObject("ride_summary");
            summary.put("ride_id", ride.id).put("origin_address", ride.origin.path("description").asText(""))
                    .put("destination_address", ride.destination.path("description").asText(""))
                    .put("amount_charged_str", String.format("$%d.%02d", ride.priceCents / 100, ride.priceCents % 100));
            summary.putObject("ride_occurrence_descriptor").put("text", "Ride " + ride.id).put("timestamp", ride.pickupAt / 1000.0);
        }
        return answer;
    }

    private JsonNode executeSupportAction(Call call) {
        Store.Rider rider = call.rider();
        Store.Ride ride = ride(call, rider);
        JsonNode action = supportAction(call.text("action_id"));
        ObjectNode answer = action.path("result").deepCopy();
        answer.put("body", answer.path("body").asText() + (ride != null ? " (ride " + ride.id + ")" : ""));
        return answer;
    }

    private JsonNode tripSupportActions(Call call) {
        Store.Rider rider = call.rider();
        ride(call, rider);
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.put("header_for_actions", "Need help with this ride?");
        ArrayNode list = answer.putArray("action_list");
        for (JsonNode action : store.data.path("trip_support_actions")) {
            ObjectNode copy = action.deepCopy();
            ObjectNode enrichment = ((ObjectNode) copy.with("action").with("action_parameters")).putObject("enrichment_data");
            enrichment.put("rider_id", rider.id).put("city_id", call.body.path("city_id").asLong())
                    .put("rider_phone", rider.phone).put("rider_email", rider.email);
            JsonNode rideId = call.body.get("ride_id");
            if (rideId != null && !rideId.isNull()) {
                enrichment.put("ride_id", rideId.asLong());
            }
            list.add(copy);
        }
        return answer;
    }
}
