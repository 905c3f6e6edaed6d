package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Riders: e-mail and password login, the account and its profile, logout.
 */
final class Accounts {
    private Accounts() {
    }

    static void register(Server server) {
        server.post("/account/rider/get", call -> account(call.rider()));
        server.post("/account/rider/login", call -> {
            Store.Rider rider = call.store.byEmail(call.text("email"));
            if (rider == null || rider.password == null || !rider.password.equals(call.text("password"))) {
                throw new Refusal("LoginError", "Wrong e-mail or password");
            }
            rider.signIn();
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("account", account(rider).get("rider_account"));
            answer.set("my_identity", identity(rider));
            return answer;
        });
        server.post("/account/rider/profile/update", call -> {
            Store.Rider rider = call.rider();
            com.fasterxml.jackson.databind.JsonNode profile = call.body.path("updated_rider_profile");
            if (profile.path("name").hasNonNull("first_name")) {
                rider.firstName = profile.path("name").path("first_name").asText();
            }
            if (profile.path("name").hasNonNull("last_name")) {
                rider.lastName = profile.path("name").path("last_name").asText();
            }
            if (profile.path("contact").hasNonNull("email")) {
                rider.email = profile.path("contact").path("email").asText();
            }
            if (profile.hasNonNull("is_wav_required")) {
                rider.wavRequired = profile.path("is_wav_required").asBoolean();
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("updated_rider_profile", profile(rider));
            return answer;
        });
        server.post("/account/rider/logout", call -> {
            call.rider().token = null;
            return null;
        });
    }

    static ObjectNode identity(Store.Rider rider) {
        return Server.JSON.createObjectNode().put("acct_type", "RIDER").put("id", rider.id).put("auth_token", rider.token);
    }

    /** The rider's account as GetAccountResponse reads it. */
    static ObjectNode account(Store.Rider rider) {
        ObjectNode answer = Server.JSON.createObjectNode();
        ObjectNode account = answer.putObject("rider_account");
        account.set("rider_profile", profile(rider));
        account.put("activated", true);
        account.putObject("account_balance").put("balance", 0).put("balance_str", "$0.00");
        account.putArray("payment_methods_details");
        ObjectNode personas = answer.putObject("personas");
        personas.putArray("personas").addObject().put("id", rider.id).put("email", rider.email).put("persona_type", "PERSONAL");
        personas.put("active_persona_id", rider.id).put("can_add_new_persona", true);
        answer.put("server_provider", 0);
        answer.putObject("wav_info").put("is_wav_required", rider.wavRequired);
        Payments.fill(rider, answer);
        return answer;
    }

    static ObjectNode profile(Store.Rider rider) {
        ObjectNode profile = Server.JSON.createObjectNode();
        profile.putObject("name").put("first_name", rider.firstName).put("last_name", rider.lastName);
        profile.putObject("contact").put("email", rider.email).put("phone", rider.phone);
        profile.put("is_wav_required", rider.wavRequired);
        return profile;
    }
}
