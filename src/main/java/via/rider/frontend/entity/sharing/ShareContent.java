/*
 * Holds the texts and link used to share content by email, by message or on Facebook, as read from
 * JSON. It has no constructor, so Jackson creates it empty and fills the annotated private fields
 * directly, and any key missing from the input leaves its field null.
 */
package via.rider.frontend.entity.sharing;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShareContent {

    @JsonProperty("share_via_email_body")
    private String mEmailBody;

    @JsonProperty("share_via_email_subject")
    private String mEmailSubject;

    @JsonProperty("share_on_facebook_with_promo_code")
    private String mFacebookWithPromoCode;

    @JsonProperty("share_msg")
    private String mShareMessage;

    @JsonProperty("type")
    private String mType;

    @JsonProperty("url")
    private String mUrl;

    public String getEmailBody() {
        return mEmailBody;
    }

    public String getEmailSubject() {
        return mEmailSubject;
    }

    public String getFacebookWithPromoCode() {
        return mFacebookWithPromoCode;
    }

    public String getShareMessage() {
        return mShareMessage;
    }

    public String getShareUrl() {
        return mUrl;
    }

    public String getType() {
        return mType;
    }
}
