/*
 * Returns the server's masked form of a phone number, read from masked_phone and kept as received;
 * it is null when the key is missing.
 */
package via.rider.frontend.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.infra.frontend.response.BaseResponse;

public class MaskedPhoneResponse extends BaseResponse {
    private String mMaskedPhone;

    @JsonCreator
    public MaskedPhoneResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("masked_phone") String maskedPhone) {

        super(uuid);

        mMaskedPhone = maskedPhone;
    }

    @JsonProperty("masked_phone")
    public String getMaskedPhone() {
        return mMaskedPhone;
    }
}
