/*
 * Jackson request body that carries an email, a phone number and a city id alongside the client
 * details handled by ClientBaseRequest; the creator maps the same JSON names the getters write.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.clientinfo.ClientInfo;

public class ContactRequest extends ClientBaseRequest {
    private final String email;
    private final String phone;
    private Long cityId;

    /**
     * The parameter order differs from the field order, with client_details third and city_id
     * last, so positional callers must follow this order.
     */
    @JsonCreator
    public ContactRequest(@JsonProperty("email") String email,
                          @JsonProperty("phone") String phone,
                          @JsonProperty("client_details") ClientInfo clientInfo,
                          @JsonProperty("city_id") Long cityId) {
        super(clientInfo);
        this.email = email;
        this.phone = phone;
        this.cityId = cityId;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return cityId;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return phone;
    }
}
