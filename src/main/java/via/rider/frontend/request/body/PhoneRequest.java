/*
 * Jackson builds it through the @JsonCreator constructor. That constructor passes whos_asking,
 * client_details and city_id on to BaseRequest2 and keeps phone and phone_details itself. The two
 * getters write those back under the same keys, so a serialize and deserialize round trip keeps
 * the field names.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.person.PhoneDetails;

/**
 * Request body carrying the rider's phone both as a raw string
 * and as structured details.
 */
public class PhoneRequest extends BaseRequest2 {
    private String mPhone;
    private PhoneDetails mPhoneDetails;
    @JsonCreator
    public PhoneRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                   @JsonProperty("client_details") ClientInfo clientInfo,
                                   @JsonProperty("city_id") Long cityId,
                                   @JsonProperty("phone") String phone,
                                   @JsonProperty("phone_details") PhoneDetails phoneDetails) {
        // BaseRequest2 takes caller, city, then client info, not the JSON parameter order, so
        // swapping these two arguments would break the mapping.
        super(whosAsking,cityId,clientInfo);
        // Neither value is checked or reconciled with the other, so either may be null when its
        // key is absent from the JSON.
        mPhone = phone;
        mPhoneDetails = phoneDetails;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return mPhone;
    }

    @JsonProperty("phone_details")
    public PhoneDetails getPhoneDetails() {
        return mPhoneDetails;
    }
}
