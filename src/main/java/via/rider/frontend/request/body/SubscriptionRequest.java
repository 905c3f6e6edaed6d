/*
 * Sends a subscription id with the common base fields. The id is written under the cpo_id key
 * rather than a key named after subscriptions, so the Java name and the JSON name differ.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;

public class SubscriptionRequest extends BaseRequest2 {

    private final String mSubscriptionId;

    public SubscriptionRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                               @JsonProperty("city_id") Long cityId,
                               @JsonProperty("client_details") ClientInfo clientDetails,
                               @JsonProperty("cpo_id") String subscriptionId) {
        super(whosAsking, cityId, clientDetails);
        mSubscriptionId = subscriptionId;
    }

    @JsonProperty("cpo_id")
    public String getSubscriptionId() {
        return mSubscriptionId;
    }
}
