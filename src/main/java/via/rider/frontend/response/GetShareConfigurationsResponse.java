package via.rider.frontend.response;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.sharing.ShareContent;
import via.rider.frontend.entity.sharing.ShareTarget;
import via.rider.infra.frontend.response.BaseResponse;

/**
 * Response object for the Share configurations event.
 *
 */
public class GetShareConfigurationsResponse extends BaseResponse {

    /**
     * The annotations on these fields and on the getters name the same JSON keys, so renaming one
     * without the other makes serialization disagree.
     */
    @JsonProperty("config_strings")
    private final ConfigStrings configStrings;
    @JsonProperty("sharing_referrals_options")
    private List<ShareContent> referralSharingOptions;
    @JsonProperty("sharing_in_ride_options")
    private List<ShareContent> inRideSharingOptions;
    @JsonProperty("follow_us_options")
    private List<ShareTarget> followUsOptions;

    /**
     * {@link GetShareConfigurationsResponse} constructor.
     *
     * @param requestId               uniquely identify a request
     * @param configStrings           config strings
     * @param referralSharingOptions  list of referral sharing options
     * @param inRideSharingOptions    list of in ride sharing options
     * @param followUsOptions         list of follow options
     */
    @JsonCreator
    public GetShareConfigurationsResponse(@JsonProperty("uuid") final String requestId,
                                          @JsonProperty("config_strings") final ConfigStrings configStrings,
                                          @JsonProperty("sharing_referrals_options") List<ShareContent> referralSharingOptions,
                                          @JsonProperty("sharing_in_ride_options") List<ShareContent> inRideSharingOptions,
                                          @JsonProperty("follow_us_options") final List<ShareTarget> followUsOptions
    ) {
        super(requestId);
        this.configStrings = configStrings;
        this.referralSharingOptions = referralSharingOptions;
        this.inRideSharingOptions = inRideSharingOptions;
        this.followUsOptions = followUsOptions;
    }

    /**
     * @return disclaimer text
     */
    public String getDisclaimerText() {
        // Throws NullPointerException if the "config_strings" object was absent; the same applies
        // to the other getters that read configStrings.
        return configStrings.getDisclaimerText();
    }

    /**
     * @return list of social networks to follow
     */
    @JsonProperty("follow_us_options")
    @Nullable
    public List<ShareTarget> getFollowUsOptions() {
        return followUsOptions;
    }

    /**
     * @return list of sharing options
     */
    @JsonProperty("sharing_in_ride_options")
    @Nullable
    public List<ShareContent> getInRideSharingOptions() {
        return inRideSharingOptions;
    }

    /**
     * @return native share string
     */
    public String getNativeShareString() {
        // These four convenience getters have no @JsonProperty, so the strings are written back
        // only through the "config_strings" field.
        return configStrings.getShareOnNativeMessage();
    }

    /**
     * @return promotion code
     */
    public String getPromoCode() {
        return configStrings.getReferralCode();
    }

    /**
     * @return list of referral sharing options
     */
    @JsonProperty("sharing_referrals_options")
    @Nullable
    public List<ShareContent> getReferralSharingOptions() {
        return referralSharingOptions;
    }

    /**
     * @return share message
     */
    public String getShareMessage() {
        return configStrings.getShareMessage();
    }

    /**
     * Wrapper class for config strings.
     */
    static class ConfigStrings {

        /**
         * Each field and its creator parameter carry the same key; both have to change together.
         */
        @JsonProperty("disclaimer_text")
        private final String disclaimerText;
        @JsonProperty("share_message")
        private final String shareMessage;
        @JsonProperty("referral_code")
        private final String referralCode;
        @JsonProperty("share_on_native")
        private final String shareOnNativeMessage;

        /**
         * {@link ConfigStrings} constructor.
         *
         * @param disclaimerText      disclaimer text
         * @param shareMessage        share message
         * @param referralCode        referral code
         * @param shareOnNativeMessage share on native message
         */
        @JsonCreator
        ConfigStrings(@JsonProperty("disclaimer_text") final String disclaimerText,
                      @JsonProperty("share_message") final String shareMessage,
                      @JsonProperty("referral_code") final String referralCode,
                      @JsonProperty("share_on_native") final String shareOnNativeMessage) {
            this.disclaimerText = disclaimerText;
            this.shareMessage = shareMessage;
            this.referralCode = referralCode;
            this.shareOnNativeMessage = shareOnNativeMessage;
        }

        /**
         * @return disclaimer text
         */
        String getDisclaimerText() {
            return disclaimerText;
        }

        /**
         * @return referral code
         */
        String getReferralCode() {
            return referralCode;
        }

        /**
         * @return share message
         */
        String getShareMessage() {
            return shareMessage;
        }

        /**
         * @return share on native message
         */
        String getShareOnNativeMessage() {
            return shareOnNativeMessage;
        }
    }
}
