/*
 * Parses the reply to creating an account: the new account and identity, plain and wav messages
 * and links, app commands and an announcement. Jackson builds it once through the annotated
 * constructor, and every field is final. The getters carry the same keys, so serialization writes
 * the same names back.
 */
package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.rider.RiderAccount;
import via.rider.frontend.misc.AppRelatedCommands;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.response.BaseResponse;

public class CreateAccountResponse extends BaseResponse {

    private final WhoAmI whoAmI;
    private final String message;
    private final String wavMessage;
    private final AppRelatedCommands appRelatedCommands;
    private final String mMessageForWav;
    private final String mAppLink;
    private final String mWebLink;
    private final RiderAccount riderAccount;
    /**
     * Read from the "announcement" key. Only the getter name ties it to email verification.
     */
    private final Announcement emailVerificationAnnouncement;

    @JsonCreator
    public CreateAccountResponse(@JsonProperty("uuid") final String uuid,
                                 @JsonProperty("account") final RiderAccount riderAccount,
                                 @JsonProperty("my_identity") final WhoAmI whoAmI,
                                 @JsonProperty("message") final String message,
                                 @JsonProperty("wav_message") final String wavMessage,
                                 @JsonProperty("app_commands") final AppRelatedCommands appRelatedCommands,
                                 @JsonProperty("message_for_wav") final String messageForWav,
                                 @JsonProperty("wav_web_link") final String webLink,
                                 @JsonProperty("wav_app_link") final String appLink,
                                 @JsonProperty("announcement") Announcement emailVerificationAnnouncement) {

        // Only uuid goes to BaseResponse. The announcement is kept in this class's own field, not
        // handed to the base constructor as AddPersonaResponse does.
        super(uuid);

        this.riderAccount = riderAccount;
        this.whoAmI = whoAmI;
        this.message = message;
        this.wavMessage = wavMessage;
        this.appRelatedCommands = appRelatedCommands;
        mMessageForWav = messageForWav;
        mWebLink = webLink;
        mAppLink = appLink;
        this.emailVerificationAnnouncement = emailVerificationAnnouncement;
    }

    @JsonProperty("wav_app_link")
    public String getAppLink() { return mAppLink; }

    @JsonProperty("app_commands")
    public AppRelatedCommands getAppRelatedCommands() { return appRelatedCommands; }

    @JsonProperty("announcement")
    public Announcement getEmailVerificationAnnouncement() {
        return emailVerificationAnnouncement;
    }

    /**
     * The account is null whenever "account" is missing from the reply.
     */
    @Nullable
    @JsonProperty("account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }

    @JsonProperty("my_identity")
    public WhoAmI getWhoAmI() {
        return whoAmI;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("wav_message")
    public String getWavMessage () { return wavMessage; }

    @JsonProperty("message_for_wav")
    public String getMessageForWav() { return mMessageForWav; }

    @JsonProperty("wav_web_link")
    public String getWebLink() { return mWebLink; }

}
