package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The booked ride and after it: the heartbeat that reports the rider's current ride, cancelling it
 * (with its fee), changing its passengers while waiting, and the rating, tip and explanation after
 * it; and a test's own booking of a ride.
 *
 * A ride moves on by one rule, from the clock: until its pick-up time the driver is on the way
 * (ACCEPTED; the driver arrives two minutes before it), from the pick-up time the rider is on board
 * (BOARDED) for the trip's time (straight-line distance at 30 km/h, at least two minutes), then it
 * is completed (FINISHED) and waits for the rider's rating. Cancelling is free until the driver
 * arrives; after that it costs half the ride's price.
 */
final class Rides {
    private static final long MINUTE = 60_000L;
    private static final long ARRIVING = 2 * MINUTE;
    /** The proposal id of an intermodal ride: this and the ride's id. */
    private static final String INTERMODAL = "intermodal-";
    /** An intermodal ride's driver is assigned this long before its pick-up. */
    private static final long ASSIGNED = 5 * MINUTE;
    /** The route id of a ride's vehicle (the heartbeat's route_identifier): this and the ride's id. */
    private static final String ROUTE = "route-";

    private Rides() {
    }

    static void register(Server server) {
        server.post("/ops/rider/heartbeat", call -> heartbeat(call.store, call.rider()));
        server.post("/ops/rider/ride/cancel/fee", call -> {
            Store.Ride ride = ride(call, call.body.path("ride_id").asLong());
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("cancellation", cancellation(ride));
            return answer;
        });
        server.post("/ops/rider/ride/cancel", call -> {
            Store.Ride ride = cancel(call, call.body.path("ride_id").asLong());
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("cancellation", cancellation(ride));
            return answer;
        });
        server.post("/ops/rider/proposal/prescheduled/recurring/cancel", call -> {
            cancel(call, call.body.path("prescheduled_ride_id").asLong());
            return Server.JSON.createObjectNode().put("is_canceled", true);
        });
        server.post("/rider/trip/passengercountchange/estimate", call -> passengers(call, false));
        server.post("/rider/trip/passengercountchange/update", call -> passengers(call, true));
        server.post("/ops/rider/ride/post_ride_data/get", call -> {
            Store.Ride ride = ride(call, call.body.path("ride_id").asLong());
            ObjectNode answer = Server.JSON.createObjectNode();
            ObjectNode feedback = answer.putObject("feedback_params");
            feedback.put("ride_supplier", "VIA");
            feedback.putObject("feedback_info").put("title", "How was your ride?")
                    .put("subtitle", "With " + driver(call.store, ride).path("first_name").asText() + ", " + money(ride.priceCents))
                    .put("body", "Rate your ride to help us improve");
            ArrayNode stars = feedback.putArray("stars_details");
            for (int star = 1; star <= 5; star++) {
                ObjectNode form = stars.addObject();
                form.put("title", star < 4 ? "What went wrong?" : "What went well?");
                form.put("free_text_title", "Comments").put("free_text_placeholder", "Tell us more");
                ArrayNode labels = form.putArray("labels");
                String[] texts = star < 4 ? new String[] {"Late pick-up", "Driving", "Vehicle"} : new String[] {"On time", "Friendly driver", "Clean vehicle"};
                for (int i = 0; i < texts.length; i++) {
                    labels.addObject().put("id", star * 10 + i).put("text", texts[i]);
                }
            }
            answer.set("tipping_params", tipping(ride));
            return answer;
        });
        server.post("/ops/rider/ride/feedback", call -> {
            JsonNode feedback = call.body.path("feedback");
            Store.Ride ride = ride(call, feedback.path("ride_id").asLong());
            if (!"FINISHED".equals(status(ride))) {
                throw new Refusal("RideStatusError", "Only a completed ride can be rated");
            }
            ride.rating = feedback.path("ride_rating").asInt();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.put("feedback_response_text", ride.rating >= 4 ? "Thanks for riding with us!" : "Sorry to hear that. What went wrong?");
            if (ride.rating < 4) {
                ObjectNode details = answer.putObject("feedback_details").put("title", "Tell us what went wrong");
                details.putArray("options").addObject().put("text", "The driver was late");
            }
            return answer;
        });
        server.post("/ops/rider/ride/feedbackdetails", call -> {
            Store.Ride ride = ride(call, call.body.path("ride_id").asLong());
            String explanation = call.text("explanation");
            if (explanation == null || explanation.isBlank()) {
                throw new Refusal("RideStatusError", "Please say what went wrong");
            }
            ride.explanation = explanation;
            return Server.JSON.createObjectNode().put("feedback_response_text", "Thanks, we will look into it");
        });
        server.post("/ops/rider/ride/tipping", call -> tipping(ride(call, call.body.path("ride_id").asLong())));
        // The tip names no ride: it is for the rider's last completed ride, a chosen option
        // (chosen_index) or a custom amount (custom_cents_amount).
        server.post("/ops/rider/ride/tipping/post_ride", call -> {
            Store.Ride ride = null;
            for (Store.Ride each : call.store.rides.values()) {
                if (each.riderId == call.rider().id && "FINISHED".equals(status(each))) {
                    ride = each;
                }
            }
            if (ride == null) {
                throw new Refusal("NoSuchRide", "There is no completed ride to tip");
            }
            if (!call.store.paymentsAccepted) {
                throw new Refusal("TippingError", "The tip could not be charged");
            }
            ObjectNode answer = tipping(ride);
            JsonNode chosen = answer.path("tipping_objects").path(call.body.path("chosen_index").asInt(-1));
            ride.tipCents = call.body.has("custom_cents_amount") ? call.body.path("custom_cents_amount").asInt()
                    : chosen.path("flat_tip_amount_cents").asInt();
            answer.put("chosen_index", call.body.path("chosen_index").asInt());
            return answer;
        });
        // A support action that calls the driver (execute_action native_call; Extras answers the
        // details) gets the phone of the driver of the ride it is about, while that ride goes on.
        Server.Route actionView = server.route("POST /account/rider/live_support/action_view/get");
        server.post("/account/rider/live_support/action_view/get", call -> {
            JsonNode answer = actionView.handle(call);
            if ("native_call".equals(answer.path("execute_action").path("action_view_type").asText())) {
                Store.Ride ride = call.store.rides.get(answer.path("ride_summary").path("ride_id").asLong());
                if (ride == null || !"ACCEPTED".equals(status(ride)) && !"BOARDED".equals(status(ride))) {
                    throw new Refusal("RideStatusError", "Your ride has ended: its driver can't be called");
                }
                ((ObjectNode) answer.path("execute_action")).putObject("action_parameters")
                        .put("driver_phone_number", driver(call.store, ride).path("phone").asText());
            }
            return answer;
        });
        // An intermodal ride's legs (its proposal id is the heartbeat's inter_modal_data.proposal_uuid);
        // any other proposal's go on to the route registered before (Proposals').
        Server.Route proposalLegs = server.route("POST /trip/legs_details");
        server.post("/trip/legs_details", call -> {
            String proposal = call.text("proposal_id");
            return proposal != null && proposal.startsWith(INTERMODAL)
                    ? legs(ride(call, Long.parseLong(proposal.substring(INTERMODAL.length())))) : proposalLegs.handle(call);
        });
        // The vehicle's route for the rider's ride (a straight line): from where the vehicle is, by
        // the pick-up while the rider waits (stop 1), to the drop-off (stop 2).
        server.post("/ops/rider/route/get", call -> {
            String route = call.text("route_identifier");
            Store.Ride current = route != null && route.startsWith(ROUTE) ? ride(call, Long.parseLong(route.substring(ROUTE.length()))) : null;
            if (current == null || !"ACCEPTED".equals(status(current)) && !"BOARDED".equals(status(current))) {
                throw new Refusal("CouldNotGetRiderCurrentRideRoute", "The ride has no route now");
            }
            ObjectNode answer = Server.JSON.createObjectNode().put("meters_before_stop_notify", 200);
            ArrayNode points = answer.putArray("route");
            ArrayNode stops = answer.putArray("stops");
            points.addObject().set("latlng", vanLocation(current, status(current)).path("latlng"));
            if ("ACCEPTED".equals(status(current))) {
                stop(points, stops, 1, current.origin).withArray("pickups").addObject().put("task_id", current.id).put("n_passengers", current.passengers);
            }
            stop(points, stops, 2, current.destination).withArray("dropoffs").addObject().put("task_id", current.id).put("n_passengers", current.passengers);
            return answer;
        });
        // What the rider's booked rides carried (to book them again): passengers (adults, type 1 of
        // the plus-one types), luggage (type 3), the travel reason and the pick-up note.
        server.post("/mops/rider/rides/details/get", call -> {
            ObjectNode answer = Server.JSON.createObjectNode();
            ObjectNode bookings = answer.putObject("bookings");
            for (JsonNode id : call.body.path("booking_ids")) {
                Store.Ride ride = ride(call, id.asLong());
                ObjectNode booking = bookings.putObject(String.valueOf(ride.id)).put("booking_id", String.valueOf(ride.id))
                        .put("total_passengers_count", ride.passengers);
                ArrayNode types = booking.putArray("plus_one_types");
                types.addObject().put("id", 1).put("current_passengers_count", ride.passengers).put("minimum_passengers_count", 1);
                types.addObject().put("id", 3).put("current_passengers_count", ride.items).put("minimum_passengers_count", 0);
                if (ride.travelReason != null) {
                    booking.putArray("travel_reasons").add(ride.travelReason);
                }
                if (ride.pickupNotes != null) {
                    booking.putArray("ride_notes").addObject().put("note_type", "pu_notes").put("contents", ride.pickupNotes);
                }
            }
            return answer;
        });
        // Test control: books a ride for a signed-in rider (rider_id) from origin to destination
        // ({lat, lng, description}), its pick-up due in minutes_to_pickup (5 unless given); with
        // first_leg (a place), an intermodal ride: a bus from there to the pick-up, then the ride.
        server.post("/stand-in/ride", call -> {
            Store.Rider rider = call.store.riders.get(call.body.path("rider_id").asLong());
            if (rider == null) {
                throw new Refusal(404, null, "no such rider");
            }
            long now = System.currentTimeMillis();
            Store.Ride ride = new Store.Ride(call.store.nextId(), rider.id, location(call.body.path("origin")),
                    location(call.body.path("destination")), now);
            ride.pickupAt = now + (long) (call.body.path("minutes_to_pickup").asDouble(5) * MINUTE);
            ride.passengers = call.body.path("passengers").asInt(1);
            ride.firstLeg = call.body.has("first_leg") ? Store.place(call.body.path("first_leg")) : null;
            ride.priceCents = price(ride);
            call.store.rides.put(ride.id, ride);
            return Server.JSON.createObjectNode().put("ride_id", ride.id).put("status", status(ride));
        });
        // Test control: lets the given minutes pass for the ride (its times come that much earlier).
        server.post("/stand-in/ride/clock", call -> {
            Store.Ride ride = call.store.rides.get(call.body.path("ride_id").asLong());
            if (ride == null) {
                throw new Refusal(404, null, "no such ride");
            }
            ride.pickupAt -= (long) (call.body.path("minutes").asDouble() * MINUTE);
            return Server.JSON.createObjectNode().put("ride_id", ride.id).put("status", status(ride));
        });
        // Test control: what the server keeps of a ride: its status, passengers, price, rating, explanation, tip
        // and cancellation reason.
        server.post("/stand-in/ride/get", call -> {
            Store.Ride ride = call.store.rides.get(call.body.path("ride_id").asLong());
            if (ride == null) {
                throw new Refusal(404, null, "no such ride");
            }
            ObjectNode answer = Server.JSON.createObjectNode().put("status", status(ride)).put("passengers", ride.passengers)
                    .put("price_cents", ride.priceCents).put("explanation", ride.explanation);
            return answer.put("rating", ride.rating).put("tip_cents", ride.tipCents).put("cancellation_reason", ride.cancellationReason);
        });
        // Test control: ends every ride that is still going on or waits for its rating (cancelled), so
        // that the next test's rider has none.
        server.post("/stand-in/rides/end", call -> {
            int ended = 0;
            for (Store.Ride ride : call.store.rides.values()) {
                if (!"CANCELLED".equals(status(ride)) && ride.rating == null) {
                    ride.status = "CANCELLED";
                    ended++;
                }
            }
            return Server.JSON.createObjectNode().put("ended", ended);
        });
    }

    /** The rider's current ride as HeartBeatResponse reads it; a completed one asks for its rating. */
    static ObjectNode heartbeat(Store store, Store.Rider rider) {
        ObjectNode answer = Server.JSON.createObjectNode();
        Store.Ride current = null;
        for (Store.Ride ride : store.rides.values()) {
            String status = status(ride);
            if (ride.riderId == rider.id && !"CANCELLED".equals(status) && !("FINISHED".equals(status) && ride.rating != null)) {
                current = ride;
            }
        }
        if (current == null) {
            return answer;
        }
        String status = status(current);
        if (current.firstLeg != null) {
            answer.putObject("inter_modal_data").put("proposal_uuid", INTERMODAL + current.id).put("via_ride_status", status)
                    .put("title", "Bus to " + current.origin.path("description").asText() + ", then your ride");
        }
        if ("PENDING".equals(status)) {
            return answer;
        }
        answer.put("proposal_id", current.id).put("ride_supplier", "VIA").put("active_persona_id", rider.id);
        if ("FINISHED".equals(status)) {
            answer.put("feedback_ride", current.id);
            return answer;
        }
        answer.put("pending_ride_status", status).put("route_identifier", ROUTE + current.id);
        ObjectNode details = answer.putObject("current_ride_details");
        details.put("ride_id", current.id).put("status", status).put("show_masked_number", false);
        details.put("prescheduled_ride_id", current.id);
        details.put("end_ride_feedback_message", "How was your ride?");
        details.putObject("cancellation_spec").put("cancellation_fee_str", money(fee(current)))
                .put("cancellation_cliff_ts", (current.pickupAt - ARRIVING) / 1000.0);
        ObjectNode info = details.putObject("ride_info");
        JsonNode driver = driver(store, current);
        info.put("rider_id", rider.id).put("driver_id", driver.path("id").asLong()).put("van_id", driver.path("van").path("id").asLong());
        info.put("n_passengers", current.passengers);
        ObjectNode van = info.putObject("van_info");
        van.put("van_id", driver.path("van").path("id").asLong()).put("plate_number", driver.path("van").path("plate_number").asText())
                .put("plate_number_str", driver.path("van").path("plate_number").asText())
                .put("van_name", driver.path("van").path("van_name").asText()).put("van_model", driver.path("van").path("van_model").asText())
                .put("capacity", driver.path("van").path("capacity").asInt())
                .put("van_description_first_str", driver.path("van").path("van_model").asText());
        van.set("current_location", vanLocation(current, status));
        ObjectNode driverInfo = info.putObject("driver_info");
        driverInfo.put("driver_id", driver.path("id").asLong());
        driverInfo.putObject("name").put("first_name", driver.path("first_name").asText()).put("last_name", driver.path("last_name").asText());
        driverInfo.putObject("contact").put("phone", driver.path("phone").asText());
        info.set("origin", location(current.origin));
        info.set("destination", location(current.destination));
        long dropoffAt = current.pickupAt + tripMillis(current);
        info.putObject("pickup").put("eta_ts", current.pickupAt / 1000.0).put("eta_description", minutes(current.pickupAt) + " min")
                .set("location", location(current.origin));
        info.putObject("dropoff").put("eta_ts", dropoffAt / 1000.0).put("eta_description", minutes(dropoffAt) + " min")
                .set("location", location(current.destination));
        info.put("ride_cost", current.priceCents).put("ride_cost_str", money(current.priceCents));
        info.put("cancel_ride_button_text", "Cancel ride");
        ObjectNode driverState = info.putObject("driver_state");
        boolean arrived = "ACCEPTED".equals(status) && System.currentTimeMillis() >= current.pickupAt - ARRIVING;
        driverState.put("state", "assigned").put("title", arrived ? "Your driver has arrived" : "Your driver is on the way");
        answer.putObject("boarding_pass").put("boarding_code", String.valueOf(current.id % 10_000)).put("pop_up_display", false);
        return answer;
    }

    /** The ride's status by the rule above (an intermodal ride's waits for a driver, PENDING, until {@link #ASSIGNED} before its pick-up); a cancelled ride stays cancelled. */
    static String status(Store.Ride ride) {
        if (!"CANCELLED".equals(ride.status)) {
            long now = System.currentTimeMillis();
            ride.status = ride.firstLeg != null && now < ride.pickupAt - ASSIGNED ? "PENDING" : now < ride.pickupAt ? "ACCEPTED" : now < ride.pickupAt + tripMillis(ride) ? "BOARDED" : "FINISHED";
        }
        return ride.status;
    }

    /** The rider's own ride of that id, or NoSuchRide. */
    private static Store.Ride ride(Call call, long id) {
        Store.Rider rider = call.rider();
        Store.Ride ride = call.store.rides.get(id);
        if (ride == null || ride.riderId != rider.id) {
            throw new Refusal("NoSuchRide", "There is no such ride");
        }
        return ride;
    }

    private static Store.Ride cancel(Call call, long id) {
        Store.Ride ride = ride(call, id);
        if (!"ACCEPTED".equals(status(ride)) && !"PENDING".equals(status(ride))) {
            throw new Refusal("RideStatusError", "This ride can no longer be cancelled");
        }
        ride.cancellationFeeCents = fee(ride);
        ride.cancellationReason = call.text("cancellation_reason");
        ride.status = "CANCELLED";
        return ride;
    }

    private static ObjectNode cancellation(Store.Ride ride) {
        int fee = "CANCELLED".equals(ride.status) ? ride.cancellationFeeCents : fee(ride);
        ObjectNode cancellation = Server.JSON.createObjectNode().put("ride_id", ride.id);
        cancellation.put("cancellation_fee", fee == 0 ? null : money(fee));
        cancellation.put("fee_explanation", fee == 0 ? "Cancel your ride for free?"
                : "Your driver has arrived: cancelling costs " + money(fee));
        return cancellation;
    }

    /** Free until the driver arrives, then half the ride's price. */
    private static int fee(Store.Ride ride) {
        return System.currentTimeMillis() < ride.pickupAt - ARRIVING ? 0 : ride.priceCents / 2;
    }

    /** A passenger count change while waiting: the new price (estimate), or it is made (update). */
    private static ObjectNode passengers(Call call, boolean update) {
        Store.Ride ride = ride(call, call.body.path("ride_id").asLong());
        JsonNode spec = call.body.path("prescheduled_recurring_series_ride").path("prescheduled_recurring_series_details");
        int passengers = spec.path("n_passengers").asInt();
        if (!"ACCEPTED".equals(status(ride))) {
            throw new Refusal("RideStatusError", "Passengers can be changed only while waiting for the ride");
        }
        if (passengers < 1 || passengers > driver(call.store, ride).path("van").path("capacity").asInt()) {
            throw new Refusal("RideRequestRefused", "The vehicle has no room for " + passengers + " passengers");
        }
        int original = ride.priceCents;
        int estimated = original / ride.passengers * passengers;
        if (update) {
            ride.passengers = passengers;
            ride.priceCents = estimated;
        }
        ObjectNode answer = Server.JSON.createObjectNode();
        answer.put("estimated_price", estimated).put("estimated_price_str", money(estimated)).put("original_price", original);
        answer.put("success", true).put("display_text", "Your ride will cost " + money(estimated));
        if (update) {
            answer.put("possible", true);
        }
        return answer;
    }

    /**
     * An intermodal ride's legs: the bus from its first leg's place to the stop 150 m before the
     * pick-up (at 30 km/h, at least two minutes), the walk from there (at 5 km/h, two minutes), then
     * the ride to the drop-off. The trip's action is the bus ticket.
     */
    private static ObjectNode legs(Store.Ride ride) {
        ObjectNode answer = Server.JSON.createObjectNode().put("ride_id", ride.id).put("uuid", INTERMODAL + ride.id)
                .put("requested_pickup_title", ride.firstLeg.path("description").asText())
                .put("requested_dropoff_title", ride.destination.path("description").asText());
        answer.putObject("call_to_action").put("button_text", "Buy a bus ticket").put("type", "BUY_TICKET");
        double part = Math.min(1, 0.15 / Math.max(0.15, km(ride.origin, ride.firstLeg)));
        ObjectNode stop = Server.JSON.createObjectNode().put("lat", lat(ride.origin) + (lat(ride.firstLeg) - lat(ride.origin)) * part)
                .put("lng", lng(ride.origin) + (lng(ride.firstLeg) - lng(ride.origin)) * part)
                .put("description", "Bus stop by " + ride.origin.path("description").asText());
        long walkAt = ride.pickupAt - 2 * MINUTE;
        long busMillis = Math.max(2 * MINUTE, (long) (km(ride.firstLeg, stop) / 30 * 60 * MINUTE));
        ArrayNode legs = answer.putArray("legs");
        leg(legs, "bus", ride.firstLeg, walkAt - busMillis, stop, walkAt).put("line_name", "Route 1")
                .put("final_destination", stop.path("description").asText()).put("leg_description", busMillis / MINUTE + " min ride");
        leg(legs, "walk", stop, walkAt, ride.origin, ride.pickupAt).put("leg_description", "2 min walk");
        leg(legs, "via", ride.origin, ride.pickupAt, ride.destination, ride.pickupAt + tripMillis(ride));
        return answer;
    }

    private static ObjectNode leg(ArrayNode legs, String type, JsonNode from, long fromAt, JsonNode to, long toAt) {
        ObjectNode leg = legs.addObject().put("type", type).put("pickup_title", from.path("description").asText())
                .put("dropoff_title", to.path("description").asText()).put("destination_title", to.path("description").asText());
        leg.putObject("pickup_time").put("timestamp", fromAt / 1000);
        leg.putObject("dropoff_time").put("timestamp", toAt / 1000);
        leg.putObject("pickup_latlng").put("lat", lat(from)).put("lng", lng(from));
        leg.putObject("dropoff_latlng").put("lat", lat(to)).put("lng", lng(to));
        return leg;
    }

    /** A stop of the route: its point on the route and the stop with its place. */
    private static ObjectNode stop(ArrayNode points, ArrayNode stops, int id, JsonNode place) {
        ObjectNode latlng = Server.JSON.createObjectNode().put("lat", lat(place)).put("lng", lng(place));
        points.addObject().put("stop_point_id", id).set("latlng", latlng);
        ObjectNode stop = stops.addObject().put("stop_point_id", id);
        stop.putObject("stop_location").set("latlng", latlng);
        stop.putArray("pickups");
        stop.putArray("dropoffs");
        return stop;
    }

    /** Tip choices of 10, 15 and 20 percent of the ride's price. */
    private static ObjectNode tipping(Store.Ride ride) {
        ObjectNode tipping = Server.JSON.createObjectNode();
        tipping.put("title", "Tip your driver").put("currency", "USD").put("pre_selected", false);
        ArrayNode options = tipping.putArray("tipping_options");
        ArrayNode objects = tipping.putArray("tipping_objects");
        for (int percent : new int[] {10, 15, 20}) {
            int cents = Math.max(50, ride.priceCents * percent / 100);
            options.add(money(cents));
            objects.addObject().put("title", money(cents)).put("subtitle", percent + "%").put("flat_tip_amount_cents", cents);
        }
        tipping.putObject("manual_tipping_object").put("title", "Other").put("back_button_title", "Back");
        return tipping;
    }

    /** The drivers of data.json take the rides in turn, by ride id. */
    private static JsonNode driver(Store store, Store.Ride ride) {
        JsonNode drivers = store.data.path("drivers");
        return drivers.get((int) (ride.id % drivers.size()));
    }

    /** Where the vehicle is: at the pick-up while the rider waits, half way while on board. */
    private static ObjectNode vanLocation(Store.Ride ride, String status) {
        double lat = lat(ride.origin);
        double lng = lng(ride.origin);
        if ("BOARDED".equals(status)) {
            lat = (lat + lat(ride.destination)) / 2;
            lng = (lng + lng(ride.destination)) / 2;
        }
        ObjectNode location = Server.JSON.createObjectNode();
        location.putObject("latlng").put("lat", lat).put("lng", lng);
        return location;
    }

    /** A {lat, lng, description} of a test as the app's UserVisibleLocation. */
    private static ObjectNode location(JsonNode given) {
        ObjectNode location = Server.JSON.createObjectNode();
        location.putObject("latlng").put("lat", lat(given)).put("lng", lng(given));
        String description = given.path("description").asText("");
        location.put("description", description).put("short_description", description);
        return location;
    }

    private static double lat(JsonNode location) {
        return location.has("latlng") ? location.path("latlng").path("lat").asDouble() : location.path("lat").asDouble();
    }

    private static double lng(JsonNode location) {
        return location.has("latlng") ? location.path("latlng").path("lng").asDouble() : location.path("lng").asDouble();
    }

    private static double km(Store.Ride ride) {
        return km(ride.origin, ride.destination);
    }

    private static double km(JsonNode from, JsonNode to) {
        double dLat = Math.toRadians(lat(to) - lat(from));
        double dLng = Math.toRadians(lng(to) - lng(from)) * Math.cos(Math.toRadians(lat(from)));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private static long tripMillis(Store.Ride ride) {
        return Math.max(2 * MINUTE, (long) (km(ride) / 30 * 60 * MINUTE));
    }

    /** $2 a ride and $1 a kilometre, for each passenger. */
    private static int price(Store.Ride ride) {
        return (200 + (int) Math.round(km(ride) * 100)) * ride.passengers;
    }

    private static long minutes(long at) {
        return Math.max(0, (at - System.currentTimeMillis() + MINUTE - 1) / MINUTE);
    }

    static String money(int cents) {
        return String.format("$%d.%02d", cents / 100, cents % 100);
    }
}
