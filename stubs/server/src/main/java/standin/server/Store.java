package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The server's state, in memory: the data file's city data, the riders and what they did. */
final class Store {
    /** data.json: the city, its configuration and toggles, places, and the riders it starts with. */
    final JsonNode data;
    final Map<Long, Rider> riders = new LinkedHashMap<>();
    /** The riders who deleted their accounts, by id. */
    final Map<Long, Rider> deletedRiders = new LinkedHashMap<>();
    /** Every booked ride, by id. */
    final Map<Long, Ride> rides = new LinkedHashMap<>();
    /** The ride proposals made and not yet booked or cancelled, by proposal id. */
    final Map<Long, Proposals.Offer> proposals = new HashMap<>();
    /** The text messages the server sent, by phone number (the last one wins), as the SMS would carry them. */
    final Map<String, String> sms = new HashMap<>();
    /** The phone verification codes sent and not yet used, by phone number. */
    final Map<String, String> codes = new HashMap<>();
    /** The phone numbers whose code was checked, so a new account with one of them needs no other check. */
    final Set<String> verifiedPhones = new HashSet<>();
    /** The web verification stage that a new phone number passes after its code (none if null). */
    String webVerificationStage;
    /** Each request served, as "METHOD /path status", for tests to see what reached the server. */
    final List<String> requests = new ArrayList<>();
    /** The city's zones that a test's call added to the service area (e.g. a manual-selection area). */
    final List<JsonNode> zones = new ArrayList<>();
    /** Whether a payment provider's charge goes through; only a test's own call sets it. */
    boolean paymentsAccepted;
    /** The cards that the card provider's stand-in tokenized (last four digits, type), by nonce, until added. */
    final Map<String, ObjectNode> cardNonces = new HashMap<>();
    /** Whether the operator wants a CPF (Brazil's tax number) on the account before a card is added (the data file's riders have none). */
    boolean cpfRequired;
    /** The billing type that the operator asks of a new rider at sign-up: NONE, OPTIONAL or REQUIRED (NONE if null). */
    String signupBillingType;
    /** How many rides a half-hour time slot holds; no limit if null (a test's call sets it). */
    Integer slotCapacity;
    /** Whether the time slots are refused, as a server that can't answer them (a test's call sets it). */
    boolean timeslotsDown;
    /** The data file's bus lines that a test's call took out of service (out of "lines" until it brings them back). */
    final List<JsonNode> linesOutOfService = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1001;

    Store(JsonNode data) {
        this.data = data;
        for (JsonNode seed : data.path("riders")) {
            Rider rider = newRider(seed.path("phone").asText(null));
            rider.email = seed.path("email").asText(null);
            rider.password = seed.path("password").asText(null);
            rider.firstName = seed.path("first_name").asText(null);
            rider.lastName = seed.path("last_name").asText(null);
            rider.verifiedEmail = rider.email;
        }
    }

    long nextId() {
        return nextId++;
    }

    Rider newRider(String phone) {
        Rider rider = new Rider(nextId(), phone);
        riders.put(rider.id, rider);
        return rider;
    }

    Rider byPhone(String phone) {
        for (Rider rider : riders.values()) {
            if (phone != null && phone.equals(rider.phone)) {
                return rider;
            }
        }
        return null;
    }

    Rider byEmail(String email) {
        for (Rider rider : riders.values()) {
            if (email != null && email.equalsIgnoreCase(rider.email)) {
                return rider;
            }
        }
        return null;
    }

    String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** A rider's account. The auth token is new at each sign-in. */
    static final class Rider {
        final long id;
        String phone;
        /** The phone's country (ISO code and calling code) as the app sent it; the data file's riders' phones are US ones. */
        String phoneCountryIso = "US";
        String phoneCountryCode = "+1";
        String email;
        String password;
        String firstName;
        String lastName;
        String token;
        boolean wavRequired;
        /** The rider's consent choices (key to GRANTED/REJECTED) from the profile update; null until the rider chose. */
        JsonNode consent;
        /** The ids of the terms and conditions that the rider approved. */
        final Set<String> acceptedTerms = new HashSet<>();
        /** Payment methods (PaymentMethodDetails as the app reads them), in the order added. */
        final List<ObjectNode> paymentMethods = new ArrayList<>();
        /** Ride credit, in cents; the promo codes applied; auto-refill and subscription auto-renew. */
        int creditCents;
        final List<String> promoCodes = new ArrayList<>();
        boolean autoRefill;
        boolean autoRenew;
        /** The business profiles (personas) the rider added, as the app's PersonaInfo reads them. */
        final List<ObjectNode> personas = new ArrayList<>();
        /** The chosen persona; 0 for the personal one (the rider's id). */
        long activePersonaId;
        int verificationMailsSent;
        /** The push tokens of the rider's devices, by "userType/appId". */
        final Map<String, String> pushTokens = new HashMap<>();
        /** The e-mail address that the rider verified (the data file's riders' own). */
        String verifiedEmail;
        /** The id of the pass option the rider bought (data.json's pass_options), null for none. */
        Integer passOptionId;
        /** The ids of the city's sub-services (data.json's flexity settings) the rider may ride; a test's call sets them. */
        final List<String> subServices = new ArrayList<>();
        /** The rider's ride caps (ids of data.json's flexity capping_types) and their limits; a test's call sets them. */
        final Map<String, Integer> rideCaps = new LinkedHashMap<>();
        /** Whether the rider is a visitor from abroad, who can't get a CPF (a test's call decides it by the phone's country). */
        boolean tourist;

        Rider(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        String signIn() {
            token = UUID.randomUUID().toString();
            return token;
        }
    }

    /** A booked ride. Its status is a name of the app's RideStatus (ACCEPTED, BOARDED, FINISHED, CANCELLED...). */
    static final class Ride {
        final long id;
        final long riderId;
        /** The pick-up and drop-off, as {@link #place} reads them: lat, lng and description. */
        final ObjectNode origin;
        final ObjectNode destination;
        String status = "ACCEPTED";
        /** When it was booked and when its pick-up is due, in epoch milliseconds. */
        final long bookedAt;
        long pickupAt;
        int priceCents;
        int passengers = 1;
        /** The rider's rating once given, the explanation of what went wrong, and a cancellation's fee and reason. */
        Integer rating;
        String explanation;
        int cancellationFeeCents;
        String cancellationReason;
        /** The tip charged after the ride, in cents. */
        Integer tipCents;
        /** What the booking carried: the luggage items, the travel reason and the pick-up note. */
        int items;
        String travelReason;
        String pickupNotes;
        /** The series it belongs to: OT (once) or a repeat type that the time slots offered. */
        String seriesType = "OT";
        /** Where an intermodal ride's first leg (a bus to the pick-up) starts; null for a ride of one leg. */
        ObjectNode firstLeg;

        Ride(long id, long riderId, ObjectNode origin, ObjectNode destination, long bookedAt) {
            this.id = id;
            this.riderId = riderId;
            this.origin = place(origin);
            this.destination = place(destination);
            this.bookedAt = bookedAt;
        }
    }

    /**
     * A place as {lat, lng, description}, from any of the forms the app and the tests give: an
     * EnteredLocation or UserVisibleLocation (latlng, geocoded_addr, description...) or {lat, lng, address}.
     */
    static ObjectNode place(JsonNode given) {
        JsonNode at = given.has("latlng") ? given.get("latlng") : given;
        ObjectNode place = Server.JSON.createObjectNode().put("lat", at.path("lat").asDouble()).put("lng", at.path("lng").asDouble());
        for (String field : new String[] {"description", "address", "geocoded_addr", "full_geocoded_addr", "search_term", "short_description"}) {
            if (given.path(field).isTextual() && !given.path(field).asText().isEmpty()) {
                return place.put("description", given.path(field).asText());
            }
        }
        return place;
    }
}
