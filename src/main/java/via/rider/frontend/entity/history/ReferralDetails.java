/*
 * Holds the first names of the referrer and the referee in a referral, read from JSON by the
 * annotated constructor and written back under the same keys by the getters; there are no setters.
 */
package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReferralDetails  implements Serializable {

    private String mReferrerName;
    private String mRefereeName;

    /**
     * A missing key leaves that name null.
     */
    @JsonCreator
    public ReferralDetails(@JsonProperty("referrer_first_name") String referrerName,
                           @JsonProperty("referee_first_name") String refereeName) {
        this.mReferrerName = referrerName;
        this.mRefereeName = refereeName;
    }

    @JsonProperty("referee_first_name")
    public String getRefereeName() {
        return mRefereeName;
    }

    @JsonProperty("referrer_first_name")
    public String getReferrerName() {
        return mReferrerName;
    }
}
