/*
 * Gives the base logging config two lists. One holds the field names passed to setValuesToHide,
 * which cover credentials, payment details, personal contact fields and sharing texts. The other
 * holds the URLs passed to setUrlToNotBeautify.
 */
package via.rider.frontend.interceptors;

import java.util.ArrayList;
import java.util.List;

import via.rider.infra.frontend.LoggingInterceptorConfig;

public class RiderLoggingInterceptorConfig extends LoggingInterceptorConfig {
    /**
     * Builds a new mutable list on every call with an anonymous ArrayList subclass. Callers can
     * change the list they get without affecting one another, and the constructor also uses it.
     */
    public static List<String> getValuesForHide() {
        return new ArrayList<String>() {{
            add("auth_token");
            add("password");
            add("payment_session");
            add("token");
            add("email");
            add("phone");
            add("e164Format");
            add("first_name");
            add("last_name");
            add("nickname");
            add("client_token");
            add("client_enc_key");
            add("nonce");
            add("fullName");
            add("merchant_id");
            add("last_four_digits");
            add("country_iso_code");
            add("country_code");
            add("billing_zip");
            add("bt_public_key");
            add("rider_phone");
            add("rider_email");
            add("cardholder_name");
            add("referrer_first_name");
            add("referee_first_name");
            add("full_name");
            add("current_password");
            add("new_password");
            add("device_id");
            add("profile_type");
            add("url");
            add("referral_code");
            add("share_on_facebook_with_promo_code");
            add("share_via_email_body");
            add("share_via_sms");
            add("share_on_facebook");
            add("share_on_twitter");
            add("share_on_whatsapp");
            add("share_on_native");
            add("share_msg");
        }};
    }

    public RiderLoggingInterceptorConfig() {
        List<String> valuesForHide = getValuesForHide();
        // Mixes relative API paths with absolute map-service URLs, one of which includes a query
        // string.
        List<String> urlsToNotBeautify = new ArrayList<String>() {{
            add("/ops/rider/city/polygon/get");
            add("/rider/trip/poi/get");
            add("https://maps.googleapis.com/maps/api/directions/json?mode=walking&alternatives=false");
            add("https://maps.googleapis.com/maps/api/geocode/json");
        }};

        // Both lists must be set through the base-class setters, because this class keeps no state
        // of its own.
        setValuesToHide(valuesForHide);
        setUrlToNotBeautify(urlsToNotBeautify);
    }
}
