/*
 * Holds the driver phone number, support email and link that an ExecuteAction carries under
 * "action_parameters". Each value is set once by the Jackson creator and returned unchanged by its
 * getter.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExecuteActionParameters implements Serializable {
    private String mDriverPhoneNumber;

    private String mSupportEmail;

    private String mUrl;

    /**
     * Nothing is validated or reformatted, so any of the three strings may be null or empty as
     * sent.
     */
    @JsonCreator
    public ExecuteActionParameters(@JsonProperty("driver_phone_number") String driverPhoneNumber,
                                   @JsonProperty("support_email") String supportEmail,
                                   @JsonProperty("url") String url) {

        mDriverPhoneNumber = driverPhoneNumber;
        mSupportEmail = supportEmail;
        mUrl = url;
    }

    @JsonProperty("driver_phone_number")
    public String getDriverPhoneNumber() {
        return mDriverPhoneNumber;
    }

    @JsonProperty("support_email")
    public String getSupportEmail() {
        return mSupportEmail;
    }

    @JsonProperty("url")
    public String getUrl() {
        return mUrl;
    }
}
