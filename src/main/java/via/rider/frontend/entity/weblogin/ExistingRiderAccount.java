package via.rider.frontend.entity.weblogin;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;

/**
 * A class representing the <code>existing_rider</code> JSON object in the account info log in web flow
 */
public class ExistingRiderAccount {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("whos_asking")
    private WhoAmI mWhosAsking;

    /**
     * A missing "whos_asking" key leaves the field null, and it is then left out on output.
     */
    @JsonCreator
    public ExistingRiderAccount(@JsonProperty("whos_asking") WhoAmI whosAsking) {
        this.mWhosAsking = whosAsking;
    }

    /**
     * Same key and inclusion rule as the field, so null is dropped here too.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("whos_asking")
    public WhoAmI getWhosAsking() {
        return mWhosAsking;
    }
}
