/*
 * Holds the server's reply to running a support action: a title, body, text, confirmation text, an
 * icon value and a list of buttons. Each value is read from its snake_case JSON key by the Jackson
 * creator constructor and written back under the same key by its annotated getter.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.support.SupportText;
import via.rider.frontend.entity.support.enums.icons.SupportActionResponseIcon;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Only the constructor assigns the fields and there are no setters, so an instance keeps the
 * values it was built with. The buttons list is stored and returned as the same reference, so
 * changes a caller makes to it show through getButtons.
 */
public class ExecuteSupportActionResponse  extends BaseResponse implements Serializable {
    private String mTitle;
    private String mBody;
    private String mText;
    private String mConfirmationText;
    private SupportActionResponseIcon mSupportActionResponseIcon;
    private List<SupportText> mButtons;

    @JsonCreator
    public ExecuteSupportActionResponse(@JsonProperty("uuid") String uuid,
                                        @JsonProperty("title") String title,
                                        @JsonProperty("body") String body,
                                        @JsonProperty("text") String text,
                                        @JsonProperty("confirmation_text") String confirmationText,
                                        @JsonProperty("icon_id") SupportActionResponseIcon supportActionResponseIcon,
                                        @JsonProperty("buttons") List<SupportText> buttons) {
        // The uuid goes to BaseResponse and is the one key this class does not keep in a field of
        // its own.
        super(uuid);
        mTitle = title;
        mBody = body;
        mText = text;
        mConfirmationText = confirmationText;
        mSupportActionResponseIcon = supportActionResponseIcon;
        mButtons = buttons;
    }

    @JsonProperty("body")
    public String getBody() {
        return mBody;
    }

    @JsonProperty("buttons")
    public List<SupportText> getButtons() {
        return mButtons;
    }

    @JsonProperty("confirmation_text")
    public String getConfirmationText() {
        return mConfirmationText;
    }

    @JsonProperty("icon_id")
    public SupportActionResponseIcon getSupportActionResponseIcon() {
        return mSupportActionResponseIcon;
    }

    @JsonProperty("text")
    public String getText() {
        return mText;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}
