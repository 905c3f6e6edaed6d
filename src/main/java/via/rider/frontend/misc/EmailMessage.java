package via.rider.frontend.misc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An email message with body, recipient and subject.
 */
public class EmailMessage {

    /**
     * Any of the three fields is null when its JSON key is missing.
     */
    private String mBody;

    private String mSubject;

    private String mTo;

    /**
     * Creates a new instance of the message.
     *
     * @param body    Email body
     * @param to      Email recipient
     * @param subject Email's subject
     */
    @JsonCreator
    public EmailMessage(@JsonProperty("body") String body,
                        @JsonProperty("to") String to,
                        @JsonProperty("subject") String subject) {
        mBody = body;
        mTo = to;
        mSubject = subject;
    }

    /**
     * The JSON names match the creator parameters, so serialising and reading back gives the same
     * message.
     */
    @JsonProperty("body")
    public String getBody() {
        return mBody;
    }

    @JsonProperty("subject")
    public String getSubject() {
        return mSubject;
    }

    @JsonProperty("to")
    public String getTo() {
        return mTo;
    }
}
