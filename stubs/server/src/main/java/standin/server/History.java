/*
 * Registers handlers that read and change the rides in each call's store, keeping pick-up times in
 * milliseconds but exchanging them as epoch seconds. The history page keeps the caller's finished
 * rides picked up before start_ts (all of them when start_ts is 0 or less), sorts them newest
 * first and returns at most number_of_events, 30 if absent. Its last_event_ts is the oldest
 * pick-up returned, or start_ts when none is. The upcoming and edit routes build their answers
 * from the same series and seriesRide helpers, and editing rewrites pickupAt in place. The
 * test-control routes create rides through testRide and then set the status that decides which of
 * these lists shows them.
 */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rider's past rides (RideHistoryApi): the payment history and a ride's details, both computed
 * from the rider's own rides in the store. A finished ride is one payment event (a charge of its
 * price to the rider's default card); events come newest first, a page at a time before start_ts.
 */
final class History {
    private History() {
    }

    static void register(Server server) {
        server.post("/ops/rider/payment/history", call -> {
            Store.Rider rider = call.rider();
            double start = call.body.path("start_ts").asDouble();
            int count = call.body.path("number_of_events").asInt(30);
            List<Store.Ride> rides = new ArrayList<>();
            for (Store.Ride ride : call.store.rides.values()) {
                if (ride.riderId == rider.id && "FINISHED".equals(ride.status) && (start <= 0 || seconds(ride.pickupAt) < start)) {
                    rides.add(ride);
                }
            }
            rides.sort((a, b) -> Long.compare(b.pickupAt, a.pickupAt));
            ObjectNode answer = Server.JSON.createObjectNode();
            ArrayNode events = answer.putArray("payment_events");
            double last = start;
            for (Store.Ride ride : rides.subList(0, Math.min(count, rides.size()))) {
                String price = money(ride.priceCents);
                ObjectNode event = events.addObject();
                event.put("event_type", "RIDE").put("event_ts", seconds(ride.pickupAt));
                event.put("amount", -ride.priceCents / 100.0).put("amount_str", price);
                event.put("direct_amount", -ride.priceCents / 100.0).put("direct_amount_str", price);
                event.put("failed", false).put("waived", false).put("post_ride", false);
                Payments.chargedMethod(rider, event);
                event.set("ride_details", details(ride));
                last = seconds(ride.pickupAt);
            }
            answer.put("last_event_ts", last);
            return answer;
        });
        server.post("/ops/rider/ride/details", call -> {
            Store.Rider rider = call.rider();
            Store.Ride ride = call.store.rides.get(call.body.path("ride_id").asLong());
            if (ride == null || ride.riderId != rider.id) {
                throw new Refusal("RideNotFound", "No such ride");
            }
            return Startup.object("ride_details", details(ride));
        });
        // Upcoming rides: the rider's booked rides (ACCEPTED or PENDING) whose pick-up is still
        // ahead, each a series of one ride with a 10-minute pick-up window from its time.
        server.post("/ops/rider/ride/prescheduled/recurring/get", call -> {
            Store.Rider rider = call.rider();
            ObjectNode answer = Server.JSON.createObjectNode();
            ArrayNode series = answer.putArray("prescheduled_recurring_series");
            ArrayNode rides = answer.putArray("prescheduled_recurring_series_rides");
            for (Store.Ride ride : call.store.rides.values()) {
                if (ride.riderId != rider.id || ride.pickupAt < System.currentTimeMillis()
                        || !("ACCEPTED".equals(ride.status) || "PENDING".equals(ride.status))) {
                    continue;
                }
                series.add(series(ride));
                rides.add(seriesRide(ride));
            }
            return answer;
        });
        // Editing an upcoming ride moves its pick-up to the chosen time slot's opening.
        server.post("/ops/rider/proposal/prescheduled/recurring/edit", call -> {
            Store.Rider rider = call.rider();
            JsonNode edited = call.body.path("prescheduled_recurring_series_ride");
            Store.Ride ride = call.store.rides.get(edited.path("id").asLong());
            long opening = edited.path("prescheduled_recurring_series_ride_details").path("opening_timeslot_ts").asLong();
            if (ride == null || ride.riderId != rider.id || !"ACCEPTED".equals(ride.status)) {
                throw new Refusal("RideNotFound", "No such ride");
            }
            if (opening * 1000 < System.currentTimeMillis()) {
                throw new Refusal("PreScheduleProposalFailed", "Choose a time that is still ahead");
            }
            ride.pickupAt = opening * 1000;
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("prescheduled_recurring_series", series(ride));
            answer.putArray("prescheduled_recurring_series_rides").add(seriesRide(ride));
            answer.put("title", "Your ride is rescheduled").put("response_message", "Pick-up at " + address(ride.origin) + ", {pickup_window}")
                    .put("confirmation_type", "RESERVED").put("pickup_start_timestamp", opening).put("pickup_end_timestamp", opening + 600);
            return answer;
        });
        // Test control: a ride of the rider (rider_id) from origin to destination ({"address",
        // "lat", "lng"}), picked up at pickup_ts (epoch seconds), for price_cents; finished (past)
        // or booked ahead (upcoming).
        server.post("/stand-in/rides/upcoming", call -> {
            Store.Ride ride = testRide(call);
            ride.status = "ACCEPTED";
            return Server.JSON.createObjectNode().put("ride_id", ride.id);
        });
        server.post("/stand-in/rides/past", call -> {
            Store.Ride ride = testRide(call);
            ride.status = "FINISHED";
            return Server.JSON.createObjectNode().put("ride_id", ride.id);
        });
    }

    private static Store.Ride testRide(Call call) {
        Store.Rider rider = call.store.riders.get(call.body.path("rider_id").asLong());
        if (rider == null) {
            throw new Refusal("RiderNotFound", "No such rider");
        }
        long pickupAt = (long) (call.body.path("pickup_ts").asDouble() * 1000);
        Store.Ride ride = new Store.Ride(call.store.nextId(), rider.id, (ObjectNode) call.body.path("origin"),
                (ObjectNode) call.body.path("destination"), System.currentTimeMillis());
        ride.pickupAt = pickupAt;
        ride.priceCents = call.body.path("price_cents").asInt();
        ride.passengers = call.body.path("passengers").asInt(1);
        call.store.rides.put(ride.id, ride);
        return ride;
    }

    /** An upcoming ride as a series of one ride (PrescheduledRecurringSeries). */
    private static ObjectNode series(Store.Ride ride) {
        ObjectNode one = Server.JSON.createObjectNode().put("id", ride.id).put("rides_number", 1).put("status", "ACTIVE");
        ObjectNode seriesDetails = one.putObject("prescheduled_recurring_series_details").put("n_passengers", ride.passengers);
        seriesDetails.set("origin", entered(ride.origin));
        seriesDetails.set("destination", entered(ride.destination));
        return one;
    }

    /** An upcoming ride with a 10-minute pick-up window from its time (PrescheduledRecurringSeriesRide). */
    private static ObjectNode seriesRide(Store.Ride ride) {
        ObjectNode item = Server.JSON.createObjectNode().put("id", ride.id).put("prescheduled_recurring_series_id", ride.id);
        ObjectNode details = item.putObject("prescheduled_recurring_series_ride_details");
        long opening = ride.pickupAt / 1000;
        details.put("opening_timeslot_ts", opening).put("closing_timeslot_ts", opening + 600)
                .put("ride_cost", money(ride.priceCents));
        details.putObject("pickup").set("location", visible(ride.origin));
        details.putObject("dropoff").set("location", visible(ride.destination));
        details.putArray("display_time").addObject().put("prefix", "Pick-up").put("opening_timeslot_ts", opening).put("closing_timeslot_ts", opening + 600);
        return item;
    }

    /** A place as EnteredLocation reads it. */
    private static ObjectNode entered(JsonNode place) {
        ObjectNode entered = Server.JSON.createObjectNode();
        entered.putObject("latlng").put("lat", place.path("lat").asDouble()).put("lng", place.path("lng").asDouble());
        entered.put("search_term", address(place)).put("geocoded_addr", address(place)).put("full_geocoded_addr", address(place));
        return entered;
    }

    /** A place as UserVisibleLocation reads it. */
    private static ObjectNode visible(JsonNode place) {
        ObjectNode visible = Server.JSON.createObjectNode();
        visible.putObject("latlng").put("lat", place.path("lat").asDouble()).put("lng", place.path("lng").asDouble());
        visible.put("description", address(place)).put("short_description", address(place)).put("geocoded_addr", address(place));
        return visible;
    }

    /** The ride as RideHistoryDetails reads it. */
    static ObjectNode details(Store.Ride ride) {
        ObjectNode details = Server.JSON.createObjectNode();
        details.put("ride_id", ride.id).put("number_of_passengers", ride.passengers).put("pickup_ts", seconds(ride.pickupAt));
        details.putArray("origin_address").add(address(ride.origin));
        details.putArray("destination_address").add(address(ride.destination));
        details.put("total_price", money(ride.priceCents)).put("ride_cost_str", money(ride.priceCents));
        details.put("ride_supplier", "VIA").put("persona_type", "PERSONAL");
        details.putObject("live_support_component").put("title", "Something wrong with this ride?").put("button_text", "Report an issue");
        return details;
    }

    /** The place's address as given, else its coordinates. */
    static String address(JsonNode place) {
        return place.hasNonNull("description") ? place.get("description").asText()
                : String.format(Locale.US, "%.5f, %.5f", place.path("lat").asDouble(), place.path("lng").asDouble());
    }

    static String money(int cents) {
        return String.format(Locale.US, "$%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static double seconds(long millis) {
        return millis / 1000.0;
    }
}
