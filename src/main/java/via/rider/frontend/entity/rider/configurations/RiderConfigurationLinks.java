/*
 * Holds the URLs of the rider's legal and help pages. They are parsed from JSON through the
 * constructor and written back under the same keys by the annotated getters. All values are final
 * and stored as given, so a missing key leaves its link null.
 */
package via.rider.frontend.entity.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RiderConfigurationLinks implements Serializable {
    /**
     * No setters exist, so the links cannot change after construction.
     */
    private final String dataTrackingPolicyLink;

    private final String faqLink;

    private final String privacyPolicyLink;

    private final String subscriptionTermsOfUseLink;

    private final String termsOfUseLink;

    /**
     * The parameter order differs from the field order. Jackson binds by key, so JSON is
     * unaffected, but direct callers must pass the privacy policy link first and the data tracking
     * policy link last.
     */
    @JsonCreator
    public RiderConfigurationLinks(@JsonProperty("privacy_policy_link") String privacyPolicyLink,
                                   @JsonProperty("faq_link") String faqLink,
                                   @JsonProperty("subscription_terms_of_use_link") String subscriptionTermsOfUseLink,
                                   @JsonProperty("terms_of_use_link") String termsOfUseLink,
                                   @JsonProperty("data_tracking_policy_link") String dataTrackingPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
        this.faqLink = faqLink;
        this.subscriptionTermsOfUseLink = subscriptionTermsOfUseLink;
        this.termsOfUseLink = termsOfUseLink;
        this.dataTrackingPolicyLink = dataTrackingPolicyLink;
    }

    @JsonProperty("data_tracking_policy_link")
    public String getDataTrackingPolicyLink() {
        return dataTrackingPolicyLink;
    }

    @JsonProperty("faq_link")
    public String getFaqLink() {
        return faqLink;
    }

    @JsonProperty("privacy_policy_link")
    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    @JsonProperty("subscription_terms_of_use_link")
    public String getSubscriptionTermsOfUseLink() {
        return subscriptionTermsOfUseLink;
    }

    @JsonProperty("terms_of_use_link")
    public String getTermsOfUseLink() {
        return termsOfUseLink;
    }
}
