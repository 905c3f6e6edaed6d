package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Riders: e-mail and password login, phone verification by a text message's code, sign-up,
 * external (Google) and SSO login, password reset, the account and its profile, logout.
 */
final class Accounts {
    private Accounts() {
    }

    /** The WAV setting as the account names it (data.json's "wav_info": its title). */
    private static ObjectNode wavInfo = Server.JSON.createObjectNode();

    static void register(Server server) {
        wavInfo = (ObjectNode) server.store.data.path("wav_info");
        server.post("/account/rider/get", call -> Places.subServices(call.store, call.rider(), Extras.pass(call.store, call.rider(), account(call.rider()))));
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
                String email = profile.path("contact").path("email").asText();
                if (!Profiles.validEmail(email)) {
                    throw new Refusal("ContactDataInvalid", "Please enter a valid e-mail address");
                }
                rider.email = email;
            }
            if (profile.path("contact").path("phone_details").hasNonNull("e164Format")) {
                rider.phone = profile.path("contact").path("phone_details").path("e164Format").asText();
                phoneCountry(rider, profile.path("contact").path("phone_details"));
            }
            if (profile.hasNonNull("is_wav_required")) {
                rider.wavRequired = profile.path("is_wav_required").asBoolean();
            }
            if (profile.hasNonNull("rider_consent")) {
                rider.consent = profile.get("rider_consent");
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("updated_rider_profile", profile(rider));
            return answer;
        });
        server.post("/account/rider/phone/verification/start", call -> {
            String phone = call.text("phone");
            if (phone == null || !phone.matches("\\+?[0-9]{6,15}")) {
                throw new Refusal("PhoneVerificationUserError", "The phone number " + phone + " is not valid");
            }
            int digits = call.store.data.path("configuration").path("phone_verification_configuration").path("code_length").asInt(4);
            String code = call.store.code(digits);
            call.store.codes.put(phone, code);
            String text = "Your verification code is " + code;
            // In this stub the text message is not sent; its text is only written to the server
            // log and kept in the store's sms map under the phone number.
            Server.log("SMS to " + phone + ": " + text);
            call.store.sms.put(phone, text);
            return Server.JSON.createObjectNode().put("success", true);
        });
        server.post("/account/rider/phone/verification/check", call -> {
            String phone = call.text("phone");
            String code = call.store.codes.get(phone);
            if (code == null || !code.equals(call.text("verification_code"))) {
                throw new Refusal("PhoneVerificationUserError", "The code is wrong. Please check the text message and try again.");
            }
            call.store.codes.remove(phone);
            call.store.verifiedPhones.add(phone);
            ObjectNode answer = Server.JSON.createObjectNode().put("success", true);
            // A rider who has this phone is signed in; a new number goes on to sign-up (the
            // account is created then, with the verified phone).
            Store.Rider rider = call.store.byPhone(phone);
            if (rider != null) {
                rider.signIn();
                answer.set("my_identity", identity(rider));
            } else {
                if (call.store.webVerificationStage != null) {
                    answer.putObject("webview_state").put("stage", call.store.webVerificationStage).put("env", "stand-in");
                }
            }
            return answer;
        });
        server.post("/account/rider/create", call -> {
            com.fasterxml.jackson.databind.JsonNode info = call.body.path("rider_info");
            String email = info.path("contact").path("email").asText(null);
            String phone = info.path("contact").path("phone_details").path("e164Format").asText(info.path("contact").path("phone").asText(null));
            checkNewAccount(call.store, email, phone, info.path("name"));
            Store.Rider rider = call.store.newRider(phone);
            phoneCountry(rider, info.path("contact").path("phone_details"));
            rider.email = email;
            rider.password = info.path("password").asText(null);
            rider.firstName = info.path("name").path("first_name").asText();
            rider.lastName = info.path("name").path("last_name").asText();
            rider.signIn();
            if (info.path("payment_method_details").isObject()) { // the sign-up's payment method step
                Payments.add(call, rider, info.path("payment_method_details"));
            }
            ObjectNode answer = Server.JSON.createObjectNode();
            answer.set("account", account(rider).get("rider_account"));
            answer.set("my_identity", identity(rider));
            answer.put("message", "Welcome, " + rider.firstName + "!");
            return answer;
        });
        server.post("/account/rider/check_availability", call -> {
            // The sign-up's details checked before the account exists; the answer names the
            // billing type (the payment method step) that the operator asks of a new rider.
            com.fasterxml.jackson.databind.JsonNode contact = call.body.path("contact");
            String phone = contact.path("phone_details").path("e164Format").asText(contact.path("phone").asText(null));
            checkNewAccount(call.store, contact.path("email").asText(null), phone, call.body.path("person_name"));
            // A phone number whose code the rider has not entered is verified before the account is created.
            return Server.JSON.createObjectNode().put("should_verify_phone", phone != null && !call.store.verifiedPhones.contains(phone))
                    .put("billing_type", call.store.signupBillingType == null ? "NONE" : call.store.signupBillingType);
        });
        server.post("/account/rider/external_login/validate", call -> {
            // The identity token the sign-in handed the app: its payload's claims (sub, email,
            // given_name, family_name) name the account.
            com.fasterxml.jackson.databind.JsonNode claims = claims(call.text("integration_id_token"));
            String email = claims.path("email").asText(null);
            Store.Rider rider = call.store.byEmail(email);
            ObjectNode answer = Server.JSON.createObjectNode();
            if (claims.has("exp") && claims.path("exp").asLong() * 1000 < System.currentTimeMillis()) {
                // A sign-in that has expired: the rider is told so (an announcement) and signs in again.
                ObjectNode announcement = answer.putObject("error").putObject("announcement").put("id", "sign_in_expired")
                        .put("title", "Sign-in expired")
                        .put("body", "Your sign-in has expired. Please log in again.");
                announcement.putArray("buttons").addObject().put("label", "OK").put("action", "OK");
            } else if (rider != null) {
                rider.signIn();
                answer.putObject("existing_rider").set("whos_asking", identity(rider));
            } else {
                ObjectNode account = answer.putObject("new_rider_account").put("email", email)
                        .put("first_name", claims.path("given_name").asText(null)).put("last_name", claims.path("family_name").asText(null));
                account.putObject("external_login_details").put("external_account_service_name", call.text("integration_name"))
                        .put("external_account_user_id", claims.path("sub").asText(null));
            }
            return answer;
        });
        server.post("/account/rider/sso_login_url/get", call -> {
            String name = call.text("integration_name");
            if (name == null || !call.store.data.path("configuration").path("integrations").has(name)) {
                throw new Refusal("TException", "No such login integration: " + name);
            }
            return Server.JSON.createObjectNode().put("sso_saml_login_url",
                    "http://" + call.header("Host") + "/stand-in/sso?integration=" + name + "&response_mode=form_post");
        });
        server.post("/account/rider/password/forgot", call -> {
            Store.Rider rider = call.store.byEmail(call.text("email"));
            if (rider == null) {
                throw new Refusal("ContactDataInvalid", "No account uses " + call.text("email"));
            }
            String text = "Reset your password: http://" + call.header("Host") + "/stand-in/reset?rider=" + rider.id;
            // Despite the reply's message, no e-mail goes out in this stub; the reset link is only
            // written to the server log.
            Server.log("e-mail to " + rider.email + ": " + text);
            return Server.JSON.createObjectNode().put("message", "We sent an e-mail to " + rider.email + " with a link to reset your password.");
        });
        server.post("/stand-in/operator", call -> {
            // What the operator sets for the app (a test's own call): the sign-up type (the
            // configuration's signup_type: otp, phone...), the login integrations (Google, SSO)
            // and whether the login goes to the SSO one at once, the web verification stage of a
            // new phone number, the billing type asked of a new rider, and the app version
            // required (the flexity settings, with the force-update feature on while one above
            // 1.0 is named).
            ObjectNode configuration = (ObjectNode) call.store.data.path("configuration");
            if (call.body.has("integrations")) {
                configuration.set("integrations", call.body.get("integrations"));
                ((ObjectNode) configuration.path("login_configurations"))
                        .put("automatic_custom_login", call.body.path("automatic_custom_login").asBoolean());
            }
            if (call.text("signup_type") != null) {
                ((ObjectNode) configuration.path("signup_configurations")).put("signup_type", call.text("signup_type"));
            }
            call.store.webVerificationStage = call.text("web_verification_stage");
            call.store.signupBillingType = call.text("billing_type");
            if (call.text("minimum_version_required") != null) {
                ((ObjectNode) call.store.data.path("flexity").path("settings"))
                        .put("rider_android_minimum_version_required", call.text("minimum_version_required"));
                ((ObjectNode) call.store.data.path("flexity").path("features"))
                        .put("eng-52621:force_update_rider_app", !"1.0".equals(call.text("minimum_version_required")));
            }
            return null;
        });
        server.post("/account/rider/logout", call -> {
            call.rider().token = null;
            return null;
        });
    }

    /** Refuses a new account whose e-mail or phone a rider has already, or that lacks a first or last name. */
    private static void checkNewAccount(Store store, String email, String phone, com.fasterxml.jackson.databind.JsonNode name) {
        if (email != null && store.byEmail(email) != null || phone != null && store.byPhone(phone) != null) {
            throw new Refusal("AccountExistsError", "An account with these details exists already. Please log in.");
        }
        if (name.path("first_name").asText("").isEmpty() || name.path("last_name").asText("").isEmpty()) {
            throw new Refusal("NameInvalidError", "Please enter your first and last name");
        }
    }

    /** The claims of a JSON web token's payload (its second, base64url part); empty if it has none. */
    static com.fasterxml.jackson.databind.JsonNode claims(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        try {
            return parts.length < 2 ? Server.JSON.createObjectNode() : Server.JSON.readTree(java.util.Base64.getUrlDecoder().decode(parts[1]));
        } catch (java.io.IOException | IllegalArgumentException e) {
            throw new Refusal("AuthError", "The sign-in token is not valid");
        }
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
        answer.set("personas", Profiles.personas(rider).deepCopy());
        answer.put("server_provider", 0);
        answer.set("wav_info", wavInfo.deepCopy().put("is_wav_required", rider.wavRequired));
        if (rider.consent != null) {
            answer.set("rider_consent", rider.consent);
        }
        Payments.fill(rider, answer);
        Profiles.ownCards(rider, answer.path("personas"));
        Profiles.emailVerification(rider, account);
        return answer;
    }

    /** Keeps the country that the app sent with the phone (its phone_details), where it sent one. */
    private static void phoneCountry(Store.Rider rider, com.fasterxml.jackson.databind.JsonNode details) {
        rider.phoneCountryIso = details.path("country_iso_code").asText(rider.phoneCountryIso);
        rider.phoneCountryCode = details.path("country_code").asText(rider.phoneCountryCode);
    }

    static ObjectNode profile(Store.Rider rider) {
        ObjectNode profile = Server.JSON.createObjectNode();
        profile.putObject("name").put("first_name", rider.firstName).put("last_name", rider.lastName);
        ObjectNode contact = profile.putObject("contact").put("email", rider.email).put("phone", rider.phone);
        contact.putObject("phone_details").put("country_iso_code", rider.phoneCountryIso).put("e164Format", rider.phone).put("country_code", rider.phoneCountryCode);
        profile.put("is_wav_required", rider.wavRequired);
        return profile;
    }
}
