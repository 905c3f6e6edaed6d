package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The rider's account settings: a new phone's check, the password, business profiles (personas),
 * deleting the account, the share (referral) configuration and the e-mail verification's resend.
 */
final class Profiles {
    private Profiles() {
    }

    static void register(Server server) {
        server.post("/account/rider/phone/validate", call -> {
            Store.Rider rider = call.rider();
            String e164 = call.text("phone_details.e164Format");
            if (e164 == null || e164.isEmpty()) {
                throw new Refusal("ContactDataInvalid", "Please enter a phone number");
            }
            Store.Rider holder = call.store.byPhone(e164);
            if (holder != null && holder != rider) {
                throw new Refusal("AccountExistsError", "This phone number belongs to another account");
            }
            // A new number is confirmed by the SMS code; the rider's own one needs none.
            return Server.JSON.createObjectNode().put("should_verify_phone_on_edit", !e164.equals(rider.phone));
        });
        server.post("/account/rider/password/change", call -> {
            Store.Rider rider = call.rider();
            if (rider.password == null || !rider.password.equals(call.text("current_password"))) {
                throw new Refusal("IncorrectIdentificationDetailsError", "The current password is wrong");
            }
            String password = call.text("new_password");
            if (password == null || password.length() < 6) {
                throw new Refusal("ContactDataInvalid", "The new password must have at least 6 characters");
            }
            rider.password = password;
            rider.signIn();
            ObjectNode answer = Server.JSON.createObjectNode().put("message", "Your password was changed, " + rider.firstName + ".");
            answer.set("new_identity", Accounts.identity(rider));
            return answer;
        });
        server.post("/account/rider/persona/validate_email", call -> {
            Store.Rider rider = call.rider();
            String email = call.text("email");
            if (!validEmail(email) || email.equalsIgnoreCase(rider.email) || persona(rider, email) != null) {
                throw new Refusal("InvalidPersonaEmail", "Please enter your work e-mail address");
            }
            return null;
        });
        server.post("/account/rider/persona/add", call -> {
            Store.Rider rider = call.rider();
            JsonNode asked = call.body.path("new_persona");
            String email = asked.path("email").asText(null);
            if (!validEmail(email) || persona(rider, email) != null) {
                throw new Refusal("InvalidPersonaEmail", "Please enter your work e-mail address");
            }
            if (rider.personas.size() >= 3) {
                throw new Refusal("TooManyPersonas", "You can't add more business profiles");
            }
            ObjectNode persona = Server.JSON.createObjectNode().put("id", call.store.nextId()).put("email", email)
                    .put("persona_type", asked.path("persona_type").asText("SELF_BUSINESS"));
            if (asked.hasNonNull("default_payment_method_id")) {
                persona.put("default_payment_method_id", asked.get("default_payment_method_id").asLong());
            }
            rider.personas.add(persona);
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("personas", personas(rider));
            answer.put("new_persona_id", persona.get("id").asLong());
            // The new profile is offered as the one to ride with.
            ObjectNode announcement = answer.putObject("announcement").put("id", "persona_added_" + persona.get("id").asLong())
                    .put("title", "Business profile added").put("body", "Ride with " + email + " from now on?");
            announcement.putArray("buttons").addObject().put("label", "Use " + email).put("action", "OK");
            return answer;
        });
        server.post("/account/rider/persona/choose", call -> {
            Store.Rider rider = call.rider();
            rider.activePersonaId = known(rider, call.body.path("persona_id").asLong());
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("personas", personas(rider));
            return answer;
        });
        server.post("/account/rider/persona/update", call -> {
            Store.Rider rider = call.rider();
            JsonNode updated = call.body.path("updated_persona");
            ObjectNode persona = persona(rider, known(rider, updated.path("id").asLong()));
            if (persona != null) {
                if (updated.hasNonNull("email")) {
                    if (!validEmail(updated.get("email").asText())) {
                        throw new Refusal("InvalidPersonaEmail", "Please enter your work e-mail address");
                    }
                    persona.put("email", updated.get("email").asText());
                }
                if (updated.hasNonNull("default_payment_method_id")) {
                    persona.put("default_payment_method_id", updated.get("default_payment_method_id").asLong());
                }
            } else if (updated.hasNonNull("default_payment_method_id")) { // the personal profile: the rider's own default
                Payments.makeDefault(rider, updated.get("default_payment_method_id").asLong());
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("personas", personas(rider));
            return answer;
        });
        server.post("/account/rider/persona/delete", call -> {
            Store.Rider rider = call.rider();
            ObjectNode persona = persona(rider, known(rider, call.body.path("persona_id").asLong()));
            if (persona == null) {
                throw new Refusal("InvalidPersona", "The personal profile can't be deleted");
            }
            rider.personas.remove(persona);
            if (rider.activePersonaId == persona.get("id").asLong()) {
                rider.activePersonaId = rider.id;
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("personas", personas(rider));
            return answer;
        });
        server.post("/account/rider/delete", call -> {
            Store.Rider rider = call.rider();
            call.store.riders.remove(rider.id);
            call.store.deletedRiders.put(rider.id, rider);
            rider.token = null;
            ObjectNode answer = Server.JSON.createObjectNode().put("status", "DELETED");
            ObjectNode announcement = answer.putObject("announcement").put("id", "account_deleted_" + rider.id)
                    .put("title", "Account deleted").put("body", "The account of " + rider.email + " was deleted.");
            announcement.putArray("buttons").addObject().put("label", "Got it").put("action", "DISMISS");
            return answer;
        });
        // A test's own call (not the app's): the deleted account of the given id comes back.
        server.post("/stand-in/riders/restore", call -> {
            Store.Rider rider = call.store.deletedRiders.remove(call.body.path("id").asLong());
            if (rider != null) {
                call.store.riders.put(rider.id, rider);
            }
            return null;
        });
        server.post("/account/rider/unauthorized/received", call -> {
            // A deleted account's device tells the server that it heard of the deletion.
            long id = call.body.path("id").asLong(call.body.path("whos_asking").path("id").asLong());
            if (call.store.riders.containsKey(id)) {
                throw new Refusal("AccountInactiveError", "The account " + id + " is not deleted");
            }
            return null;
        });
        server.post("/account/rider/share/get", call -> {
            Store.Rider rider = call.rider();
            String code = (rider.firstName == null ? "RIDER" : rider.firstName.toUpperCase()) + rider.id;
            String message = "Ride with me! Use my code " + code + " for a free ride.";
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.putObject("config_strings").put("referral_code", code).put("share_message", message)
                    .put("disclaimer_text", "Your friend's first ride is free; you get a free ride when they take it.");
            answer.putArray("sharing_referrals_options").addObject().put("type", "native").put("share_msg", message)
                    .put("share_via_email_subject", "A free ride").put("share_via_email_body", message);
            answer.putArray("sharing_in_ride_options");
            answer.putArray("follow_us_options");
            return answer;
        });
        server.post("/account/rider/email/verification/resend", call -> {
            Store.Rider rider = call.rider();
            if (!validEmail(rider.email)) {
                throw new Refusal("EmailVerificationError", "There is no e-mail address to verify");
            }
            rider.verificationMailsSent++;
            String text = "Verify your e-mail: http://" + call.header("Host") + "/stand-in/email/verify?rider=" + rider.id
                    + "&email=" + java.net.URLEncoder.encode(rider.email, java.nio.charset.StandardCharsets.UTF_8);
            Server.log("e-mail to " + rider.email + ": " + text);
            return Server.JSON.createObjectNode().put("message", "We sent a verification link to " + rider.email);
        });
        // The verification e-mail's link, followed: the address it was sent to is verified.
        server.get("/stand-in/email/verify", call -> {
            Store.Rider rider = call.store.riders.get(Long.parseLong(call.query.get("rider")));
            rider.verifiedEmail = call.query.get("email");
            return null;
        });
    }

    /** The rider's e-mail verification state, as the account's EmailVerificationState reads it. */
    static void emailVerification(Store.Rider rider, ObjectNode account) {
        String state = rider.email == null ? "none" : rider.email.equalsIgnoreCase(rider.verifiedEmail) ? "verified" : "not verified";
        account.putObject("email_verification_state").put("state", state)
                .put("warning_title", "Please verify " + rider.email)
                .put("resend_title", "We sent a link to " + rider.email + " to verify it");
    }

    /** Each business profile pays with the card chosen for it (Payments.fill gives each the rider's default card). */
    static void ownCards(Store.Rider rider, JsonNode personas) {
        for (JsonNode persona : personas.path("personas")) {
            ObjectNode own = persona(rider, persona.path("id").asLong());
            if (own != null && own.has("default_payment_method_id")) {
                ((ObjectNode) persona).set("default_payment_method_id", own.get("default_payment_method_id"));
            }
        }
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The persona id if it is one of the rider's (the personal one is the rider's id), else a refusal. */
    private static long known(Store.Rider rider, long id) {
        if (id != rider.id && persona(rider, id) == null) {
            throw new Refusal("InvalidPersona", "No such profile");
        }
        return id;
    }

    private static ObjectNode persona(Store.Rider rider, long id) {
        for (ObjectNode persona : rider.personas) {
            if (persona.get("id").asLong() == id) {
                return persona;
            }
        }
        return null;
    }

    private static ObjectNode persona(Store.Rider rider, String email) {
        for (ObjectNode persona : rider.personas) {
            if (persona.get("email").asText().equalsIgnoreCase(email)) {
                return persona;
            }
        }
        return null;
    }

    /** The rider's personas as the app's Personas reads them: the personal one, then the business ones. */
    static ObjectNode personas(Store.Rider rider) {
        ObjectNode personas = Server.JSON.createObjectNode();
        com.fasterxml.jackson.databind.node.ArrayNode list = personas.putArray("personas");
        list.addObject().put("id", rider.id).put("email", rider.email).put("persona_type", "PERSONAL");
        rider.personas.forEach(list::add);
        personas.put("active_persona_id", rider.activePersonaId == 0 ? rider.id : rider.activePersonaId);
        personas.put("can_add_new_persona", rider.personas.size() < 3);
        return personas;
    }
}
