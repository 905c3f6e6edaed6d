/*
 * Lists the actions an announcement button can trigger, each tied to the string used for it in
 * JSON. forValue turns incoming text into a constant, and getActionName supplies the text when
 * writing.
 */
package via.rider.infra.entity.announcement;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum AnnouncementButtonAction implements Serializable {
    OK("ok"),
    DISMISS("dismiss"),
    RESEND_EMAIL("resend_email"),
    OPEN_MAIL("open_mail"),
    OPEN_PROMO("open_promo_codes"),
    OPEN_BILLING("open_billing"),
    OPEN_SUBSCRIPTION_FORM("open_subscription_form"),
    ESTIMATE_YES("estimate_yes"),
    ESTIMATE_DISMISS("estimate_dismiss"),
    UPDATE_POSSIBLE("update_possible"),
    UPDATE_IMPOSSIBLE_REBOOK("update_impossible_rebook"),
    UPDATE_IMPOSSIBLE_DISMISS("update_impossible_dismiss"),
    BOARD_RIDE("board_ride"),
    OPEN_CAMERA_PERMISSION("open_camera_permission"),
    OPEN_URL("open_url"),
    OPEN_SSO_LOGIN("open_login_integration"),
    OPEN_LOGIN_SCREEN("open_login_screen"),
    OPEN_PURCHASE_CREDIT("open_purchase_credit"),
    OPEN_WEBVIEW("open_webview"),
    CANCEL_PRESCHEDULED_RIDE("cancel_prescheduled_ride"),
    ACCEPT_TERMS_AND_CONDITIONS("accept_terms_and_conditions"),
    SCHEDULE_RIDE("schedule_ride"),
    BOOK_NOW("book_now"),
    TRIGGER_DELETE_ACCOUNT("trigger_delete_account");

    private String mActionName;

    AnnouncementButtonAction(String name) {
        this.mActionName = name;
    }

    @JsonCreator
    public static AnnouncementButtonAction forValue(String string) {
        for (AnnouncementButtonAction action : AnnouncementButtonAction.values()) {
            if (action.getActionName().equalsIgnoreCase(string)) {
                return action;
            }
        }
        // Unknown input, and null input as well, since equalsIgnoreCase(null) is false, ends here
        // with null rather than an exception.
        return null;
    }

    @JsonValue
    public String getActionName() {
        return mActionName;
    }
}
