/*
 * Pairs an external account service name with the user id on that service. Both values are read
 * through the creator and written through the getters under the external_account_service_name and
 * external_account_user_id keys. No setters exist, so the values stay as constructed.
 */
package via.rider.frontend.entity.rider;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExternalLoginDetails implements Serializable {

    @JsonProperty("external_account_service_name")
    private String mAccountServiceName;
    @JsonProperty("external_account_user_id")
    private String mAccountUserId;

    @JsonCreator
    public ExternalLoginDetails(@JsonProperty("external_account_service_name") String accountServiceName,
                                @JsonProperty("external_account_user_id") String accountUserId){
        mAccountServiceName = accountServiceName;
        mAccountUserId = accountUserId;
    }

    @JsonProperty("external_account_service_name")
    public String getAccountServiceName() {
        return mAccountServiceName;
    }

    @JsonProperty("external_account_user_id")
    public String getAccountUserId() {
        return mAccountUserId;
    }
}
