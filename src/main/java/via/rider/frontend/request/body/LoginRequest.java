/*
 * JSON request body for logging in with email and password. It carries the city id and an optional
 * timestamped location. Only the client details go to ClientBaseRequest, and the city id is kept
 * here. The location is wrapped on construction and is left out of the output when absent.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.TimestampedLocation;

public class LoginRequest extends ClientBaseRequest {
    private String email;
    private String password;
    private Long cityId;

    /**
     * With NON_NULL, a request built without a location sends no location key at all.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private TimestampedLocation latLng;

    @JsonCreator
    public LoginRequest(@JsonProperty("email") String email,
                        @JsonProperty("password") String password,
                        @JsonProperty("city_id") Long cityId,
                        @JsonProperty("client_details") ClientInfo clientInfo,
                        @JsonProperty("location") ViaLatLng latLng) {
        super(clientInfo);
        this.email = email;
        this.password = password;
        this.cityId = cityId;
        // A null location is stored as null and the constructor returns early. Only a real point
        // is wrapped in a TimestampedLocation, which keeps the key omitted for null input.
        if (latLng == null) {
            this.latLng = null;
            return;
        }
        this.latLng = new TimestampedLocation(latLng);
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return cityId;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("location")
    public TimestampedLocation getLatLng() {
        return latLng;
    }

    @JsonProperty("password")
    public String getPassword() {
        return password;
    }
}
