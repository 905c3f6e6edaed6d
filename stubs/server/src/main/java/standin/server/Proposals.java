package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Locale;

/**
 * Booking a ride: time slots and their methods, passenger types, travel reasons, the proposals for a
 * pick-up and drop-off, their price breakdown and legs, booking one (a {@link Store.Ride}) and
 * cancelling a proposal, and the terms-and-conditions approval event.
 *
 * A proposal is computed from the request: the straight-line distance d (km) between pick-up and
 * drop-off gives the ride's duration, max(3, round(d / 30 km/h)) minutes, and its price per
 * passenger, $2.00 + $1.50 a km (rounded to the cent); a private ride costs 1.6 times that. The
 * pick-up is at the requested time slot's opening, or 5 minutes from now (ASAP). Pick-up and drop-off
 * closer than 100 m give no proposal. Each third-party option of the flexity settings (data.json)
 * adds its provider's proposal, at 2.5 times the shared price. The time slots offer a weekly series
 * besides Once; a proposal and its booking carry the series type that the request asked for. A ride
 * can be booked up to 7 days ahead: the time slots cover those days.
 *
 * A half-hour time slot holds as many rides as {@code POST /stand-in/slot-capacity} says (no limit by
 * default): booking a proposal whose pick-up falls in a full slot is refused (InvalidTime, with an
 * announcement).
 *
 * Test controls: {@code POST /stand-in/trip-toggles} sets the trip feature toggles that shape the booking
 * flow (its steps); {@code POST /stand-in/booked} answers what the rider's last booking carried;
 * {@code POST /stand-in/timeslots-down} ({"down": true}) refuses the time slots until it is called again.
 */
final class Proposals {
    private static final int MINUTES_AHEAD = 5;
    private static final int SLOT_SECONDS = 1800;
    private static final int DAYS_AHEAD = 7;

    private Proposals() {
    }

    static void register(Server server) {
        server.post("/rider/trip/timeslots_methods", call -> {
            call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putArray("supported_timeslots_methods").add("departure").add("arrival");
            answer.putArray("booking_types").add("IMMEDIATE").add("SCHEDULED");
            return answer;
        });
        server.post("/ops/rider/proposal/prescheduled/timeslots", Proposals::timeslots);
        server.post("/rider/trip/plusonetypes/get", call -> {
            call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("title", "Who is riding?").put("confirmation_button_title", "Done");
            answer.put("maximum_total_passengers_count", 4).put("maximum_total_items_count", 2);
            ArrayNode types = answer.putArray("plus_one_types");
            passengerType(types.addObject(), 1, "Adult", null, 1, 4, false);
            passengerType(types.addObject(), 2, "Child", "Under 12", 0, 3, false);
            passengerType(answer.putArray("plus_one_types_items").addObject(), 3, "Luggage", "Large bag", 0, 2, true);
            Store.Ride ride = call.store.rides.get(call.body.path("ride_id").asLong());
            if (ride != null) { // a booked ride's dialog starts at what the ride carries
                ((ObjectNode) types.get(0)).put("current_passengers_count", ride.passengers);
                ((ObjectNode) answer.path("plus_one_types_items").get(0)).put("current_passengers_count", ride.items);
            }
            return answer;
        });
        server.post("/rider/trip/travelreasons/get", call -> {
            call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("travel_reasons_dialog_title", "Reason for travel");
            ArrayNode reasons = answer.putArray("travel_reasons");
            for (String reason : new String[] {"Work", "Medical", "Shopping", "Other"}) {
                reasons.addObject().put("travel_reason", reason.toUpperCase(Locale.ROOT)).put("travel_reason_text", reason);
            }
            return answer;
        });
        server.post("/ops/rider/proposal/prescheduled/recurring/validate", Proposals::validate);
        server.post("/ops/rider/payment/breakdown", call -> {
            Offer offer = offer(call, call.body.path("proposal_id").asLong());
            ObjectNode breakdown = Server.JSON.createObjectNode();
            breakdown.putObject("pricing_breakdown").put("breakdown_header", "Price details")
                    .put("base_price", dollars(offer.priceCents / offer.passengers))
                    .put("base_price_message", String.format(Locale.US, "%.1f km", offer.km))
                    .put("extra_rider_price", dollars(offer.priceCents - offer.priceCents / offer.passengers))
                    .put("extra_rider_message", (offer.passengers - 1) + " more passengers")
                    .put("total", dollars(offer.priceCents));
            return breakdown;
        });
        server.post("/trip/legs_details", call -> {
            Offer offer = offer(call, call.body.path("proposal_id").asLong());
            ObjectNode answer = Server.JSON.createObjectNode();
            ObjectNode leg = answer.putArray("legs").addObject().put("type", "VIA")
                    .put("pickup_title", name(offer.origin)).put("dropoff_title", name(offer.destination))
                    .put("price_str", dollars(offer.priceCents)).put("leg_description", offer.minutes + " min ride");
            leg.putObject("pickup_time").put("timestamp", offer.pickupAt / 1000).put("time_display_type", "PICKUP_ETA");
            leg.putObject("dropoff_time").put("timestamp", offer.dropoffAt() / 1000).put("time_display_type", "PICKUP_ETA");
            answer.putObject("duration_header").put("label", "Duration").put("text", offer.minutes + " min");
            answer.put("requested_pickup_title", name(offer.origin)).put("requested_dropoff_title", name(offer.destination));
            return answer;
        });
        server.post("/ops/rider/proposal/cancel", call -> {
            Offer offer = offer(call, call.body.path("proposal_id").asLong());
            call.store.proposals.remove(offer.id);
            return Server.JSON.createObjectNode().put("message", "Your request was cancelled");
        });
        server.post("/ops/rider/proposal/prescheduled/recurring/book", Proposals::book);
        server.post("/account/rider/events/app", call -> {
            Store.Rider rider = call.rider();
            if ("TERMS_AND_CONDITION_APPROVAL".equals(call.text("event_type"))) {
                rider.acceptedTerms.add(call.text("event_info.id"));
                for (JsonNode option : call.body.path("event_info").path("accepted_agreements").path("proposal_options_agreements")) {
                    option.path("agreement_ids").forEach(id -> rider.acceptedTerms.add(id.asText()));
                }
            }
            return null;
        });
        server.post("/stand-in/trip-toggles", call -> {
            ObjectNode toggles = (ObjectNode) call.store.data.path("feature_toggles").path("trip_feature_toggles");
            call.body.fields().forEachRemaining(toggle -> toggles.set(toggle.getKey(), toggle.getValue()));
            return toggles;
        });
        server.post("/stand-in/slot-capacity", call -> {
            call.store.slotCapacity = call.body.path("rides").isNumber() ? call.body.path("rides").asInt() : null;
            return null;
        });
        server.post("/stand-in/timeslots-down", call -> {
            call.store.timeslotsDown = call.body.path("down").asBoolean();
            return null;
        });
        server.post("/stand-in/booked", call -> {
            Store.Rider rider = call.rider();
            Store.Ride last = null;
            for (Store.Ride ride : call.store.rides.values()) {
                last = ride.riderId == rider.id ? ride : last;
            }
            if (last == null) {
                throw new Refusal("NoSuchRide", "No ride booked");
            }
            return Server.JSON.createObjectNode().put("n_passengers", last.passengers).put("items", last.items)
                    .put("travel_reason", last.travelReason).put("pickup_notes", last.pickupNotes)
                    .put("pickup_ts", last.pickupAt / 1000).put("recurring_series_type", last.seriesType);
        });
    }

    private static void passengerType(ObjectNode type, long id, String title, String subtitle, int min, int max, boolean item) {
        type.put("id", id).put("title", title).put("subtitle", subtitle).put("current_passengers_count", min)
                .put("minimum_passengers_count", min).put("maximum_passengers_count", max).put("is_item", item);
    }

    /** Time slots of half an hour from the next whole half hour after the requested time (the client's clock), for the days a ride can be booked ahead. */
    private static JsonNode timeslots(Call call) {
        call.rider();
        if (call.store.timeslotsDown) {
            throw new Refusal("TimeslotsUnavailable", "The time slots can't be loaded right now");
        }
        double clientTs = call.body.path("client_details").path("client_state").path("client_ts").asDouble(0);
        long from = clientTs > 0 ? (long) clientTs : System.currentTimeMillis() / 1000;
        long first = (from / SLOT_SECONDS + 1) * SLOT_SECONDS;
        ObjectNode answer = Server.JSON.createObjectNode();
        ArrayNode slots = answer.putArray("timeslot_opening_ts");
        for (int i = 0; i < DAYS_AHEAD * 86400 / SLOT_SECONDS; i++) {
            slots.add(first + (long) i * SLOT_SECONDS);
        }
        answer.put("timeslot_duration_sec", SLOT_SECONDS);
        String method = call.body.path("timeslot_method").asText("departure");
        answer.put("timeslot_method", method);
        answer.put("prescheduled_selector_call_to_action", "arrival".equals(method) ? "Arrive by" : "Depart at");
        answer.put("timeslot_format_type", "RANGE");
        ArrayNode series = answer.putArray("prescheduled_recurring_series_types");
        series.addObject().put("type", "OT").put("title", "Once");
        series.addObject().put("type", "W").put("title", "Weekly").put("subtitle", "Every week");
        answer.put("prescheduled_selector_header", "When do you want to be picked up?");
        answer.put("prescheduled_selection_button_text", "Set pick-up time");
        answer.put("allow_empty_end_date_timestamp", true);
        return answer;
    }

    /** The proposals for the request's pick-up and drop-off (see the class comment for the rule). */
    private static JsonNode validate(Call call) {
        Store.Rider rider = call.rider();
        JsonNode series = call.body.path("prescheduled_recurring_series_details");
        JsonNode origin = series.path("origin");
        JsonNode destination = series.path("destination");
        if (!origin.has("latlng") || !destination.has("latlng")) {
            throw new Refusal("PreScheduleProposalFailed", "Choose a pick-up and a drop-off");
        }
        int passengers = Math.max(1, series.path("n_passengers").asInt(1));
        long opening = call.body.path("prescheduled_recurring_series_ride_details").path("opening_timeslot_ts").asLong(0);
        long pickupAt = opening > 0 ? opening * 1000 : System.currentTimeMillis() + MINUTES_AHEAD * 60_000L;
        double km = km(origin.path("latlng"), destination.path("latlng"));
        ObjectNode answer = Server.JSON.createObjectNode();
        ArrayNode proposals = answer.putArray("proposals");
        if (km < 0.1) {
            answer.put("header_text", "No ride goes this short a way");
            return answer;
        }
        answer.put("header_text", "Choose your ride");
        answer.put("request_id", "request-" + call.store.nextId());
        for (String supplier : new String[] {"VIA", "VIA_PRIVATE"}) {
            Offer offer = new Offer(call.store.nextId(), rider.id, origin.deepCopy(), destination.deepCopy(),
                    km, passengers, pickupAt, "VIA".equals(supplier) ? 1.0 : 1.6, supplier);
            offer.seriesType = series.path("recurring_series_type").asText("OT");
            call.store.proposals.put(offer.id, offer);
            proposals.add(proposal(offer));
        }
        for (JsonNode option : call.store.data.path("flexity").path("settings").path("proposal_options")) {
            if ("third_party".equals(option.path("proposal_type").asText())) {
                Offer offer = new Offer(call.store.nextId(), rider.id, origin.deepCopy(), destination.deepCopy(),
                        km, passengers, pickupAt, 2.5, null);
                call.store.proposals.put(offer.id, offer);
                ObjectNode proposal = proposal(offer).put("type", "third_party").put("description_label", option.path("name").asText());
                ((ObjectNode) proposal.path("ride_info")).put("title", option.path("name").asText()).putArray("legs_preview").addObject()
                        .put("type", "third_party").put("proposal_options_id", option.path("id").asText());
                proposals.add(proposal);
            }
        }
        return answer;
    }

    private static ObjectNode proposal(Offer offer) {
        ObjectNode proposal = Server.JSON.createObjectNode();
        long now = System.currentTimeMillis();
        proposal.put("proposal_id", offer.id).put("prescheduled_ride_id", offer.id).put("proposal_uuid", "proposal-" + offer.id)
                .put("issue_ts", now / 1000.0).put("expiry_ts", now / 1000.0 + 600).put("time_to_expiry", 600.0)
                .put("type", "IMMEDIATE").put("ride_supplier", offer.supplier).put("currency", "USD")
                .put("description_label", "VIA".equals(offer.supplier) ? "Shared ride" : "Private ride")
                .put("call_to_action_button_text", "Book").put("can_show_route", true);
        ObjectNode info = proposal.putObject("ride_info");
        info.put("rider_id", offer.riderId).put("n_passengers", offer.passengers)
                .put("ride_cost", offer.priceCents).put("ride_cost_str", dollars(offer.priceCents))
                .put("duration", offer.minutes + " min").put("title", "VIA".equals(offer.supplier) ? "Shared ride" : "Private ride")
                .put("time_display_type", "PICKUP_ETA").put("recurring_series_type", offer.seriesType)
                .put("pickup_start_ts", offer.pickupAt / 1000).put("pickup_end_ts", offer.pickupAt / 1000 + 600);
        info.set("origin", visible(offer.origin));
        info.set("destination", visible(offer.destination));
        info.putObject("pickup").put("eta_ts", offer.pickupAt / 1000.0).set("location", visible(offer.origin));
        info.putObject("dropoff").put("eta_ts", offer.dropoffAt() / 1000.0).set("location", visible(offer.destination));
        return proposal;
    }

    /**
     * Books the proposal: a Store.Ride for the rider. The ride's charge goes through only when payments
     * are accepted (a test's own call); else the booking is refused.
     */
    private static JsonNode book(Call call) {
        Offer offer = offer(call, call.body.path("prescheduled_ride_id").asLong());
        long slot = offer.pickupAt / 1000 / SLOT_SECONDS;
        if (call.store.slotCapacity != null && call.store.rides.values().stream().filter(ride -> !"CANCELLED".equals(ride.status)
                && ride.pickupAt / 1000 / SLOT_SECONDS == slot).count() >= call.store.slotCapacity) {
            Refusal refusal = new Refusal("InvalidTime", "The pick-up time is fully booked");
            refusal.announcement = Server.JSON.createObjectNode().put("id", "full_slot_" + slot).put("title", "This time is fully booked")
                    .put("body", "No seat is left for a pick-up in that half hour. Please choose another time.");
            throw refusal;
        }
        if (!call.store.paymentsAccepted) {
            throw new Refusal("PaymentError", "Your payment method was declined");
        }
        call.store.proposals.remove(offer.id);
        Store.Ride ride = new Store.Ride(call.store.nextId(), offer.riderId, offer.origin, offer.destination, System.currentTimeMillis());
        ride.pickupAt = offer.pickupAt;
        ride.priceCents = offer.priceCents;
        ride.passengers = offer.passengers;
        for (JsonNode item : call.body.path("prescheduled_recurring_series_details").path("plus_one_types")) {
            ride.items += item.path("is_item").asBoolean() ? item.path("current_passengers_count").asInt() : 0;
        }
        ride.travelReason = call.body.path("prescheduled_recurring_series_details").path("travel_reason").asText(null);
        ride.pickupNotes = call.body.path("pickup_notes").asText(null);
        ride.seriesType = offer.seriesType;
        call.store.rides.put(ride.id, ride);

        ObjectNode answer = Server.JSON.createObjectNode();
        ObjectNode series = answer.putObject("prescheduled_recurring_series");
        series.put("id", ride.id).put("rides_number", 1).put("status", "BOOKED");
        series.putObject("prescheduled_recurring_series_details").put("n_passengers", ride.passengers)
                .put("recurring_series_type", ride.seriesType).<ObjectNode>set("origin", offer.origin).set("destination", offer.destination);
        ObjectNode seriesRide = answer.putArray("prescheduled_recurring_series_rides").addObject();
        seriesRide.put("id", ride.id).put("prescheduled_recurring_series_id", ride.id);
        seriesRide.putObject("prescheduled_recurring_series_ride_details").put("ride_cost", dollars(ride.priceCents))
                .put("opening_timeslot_ts", ride.pickupAt / 1000).put("closing_timeslot_ts", ride.pickupAt / 1000 + 600);
        answer.put("title", "Your ride is booked").put("response_button_text", "OK")
                .put("response_message", "Pick-up at " + name(offer.origin)).put("confirmation_type", "RESERVED")
                .put("pickup_start_timestamp", ride.pickupAt / 1000).put("pickup_end_timestamp", ride.pickupAt / 1000 + 600)
                .put("dropoff_start_timestamp", offer.dropoffAt() / 1000).put("dropoff_end_timestamp", offer.dropoffAt() / 1000 + 600)
                .put("pending_for_assignment", false).put("proposal_options_id", String.valueOf(offer.id));
        return answer;
    }

    /** The rider's own proposal of that id, or NoSuchProposal. */
    private static Offer offer(Call call, long id) {
        Store.Rider rider = call.rider();
        Offer offer = call.store.proposals.get(id);
        if (offer == null || offer.riderId != rider.id) {
            throw new Refusal("NoSuchProposal", "This ride offer is no longer available");
        }
        return offer;
    }

    private static ObjectNode visible(JsonNode entered) {
        ObjectNode location = Server.JSON.createObjectNode();
        location.set("latlng", entered.path("latlng").deepCopy());
        location.put("description", name(entered)).put("short_description", name(entered));
        return location;
    }

    private static String name(JsonNode entered) {
        for (String field : new String[] {"geocoded_addr", "full_geocoded_addr", "search_term"}) {
            if (!entered.path(field).asText("").isEmpty()) {
                return entered.path(field).asText();
            }
        }
        return String.format(Locale.US, "%.4f, %.4f", entered.path("latlng").path("lat").asDouble(), entered.path("latlng").path("lng").asDouble());
    }

    static String dollars(int cents) {
        return String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }

    /** Great-circle distance in km. */
    static double km(JsonNode a, JsonNode b) {
        double lat1 = Math.toRadians(a.path("lat").asDouble()), lat2 = Math.toRadians(b.path("lat").asDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.path("lng").asDouble() - a.path("lng").asDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** A proposal made to a rider, kept until it is booked or cancelled. */
    static final class Offer {
        final long id;
        final long riderId;
        final ObjectNode origin;
        final ObjectNode destination;
        final double km;
        final int passengers;
        final long pickupAt;
        final int minutes;
        final int priceCents;
        final String supplier;
        /** The series type that the request asked for (OT: once). */
        String seriesType = "OT";

        Offer(long id, long riderId, ObjectNode origin, ObjectNode destination, double km, int passengers, long pickupAt,
              double factor, String supplier) {
            this.id = id;
            this.riderId = riderId;
            this.origin = origin;
            this.destination = destination;
            this.km = km;
            this.passengers = passengers;
            this.pickupAt = pickupAt;
            this.minutes = (int) Math.max(3, Math.round(km / 30 * 60));
            this.priceCents = (int) Math.round((200 + 150 * km) * factor) * passengers;
            this.supplier = supplier;
        }

        long dropoffAt() {
            return pickupAt + minutes * 60_000L;
        }
    }
}
