/*
 * JSON request body for signing up a rider. It carries the rider info, the city id, a location
 * wrapped with a timestamp and a sign-up type string. Only the client details go to
 * ClientBaseRequest. It also always declares wav_multi_city_support as true.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.TimestampedLocation;
import via.rider.frontend.entity.rider.RiderInfo;

public class SignUpRequest extends ClientBaseRequest {
    /**
     * Fixed at true and not a constructor parameter, so every sign-up request sends true.
     */
    private final boolean mSupportWavMulticity = true;

    private RiderInfo mRiderInfo;
    private Long cityId;
    private TimestampedLocation mLocationObject;

    /**
     * The field and the getter share the signup_type name, so Jackson merges them into one
     * property.
     */
    @JsonProperty("signup_type")
    private String signUpType;

    @JsonCreator
    public SignUpRequest(@JsonProperty("rider_info") RiderInfo riderInfo,
                         @JsonProperty("client_details") ClientInfo clientInfo,
                         @JsonProperty("city_id") Long cityId,
                         @JsonProperty("location") ViaLatLng latLng,
                         @JsonProperty("signup_type") String signUpType) {
        super(clientInfo);
        mRiderInfo = riderInfo;
        this.cityId = cityId;
        // The given point is wrapped with no null check here, unlike LoginRequest, which skips
        // wrapping for a null location.
        mLocationObject = new TimestampedLocation(latLng);
        this.signUpType = signUpType;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return cityId;
    }

    @JsonProperty("location")
    public TimestampedLocation getLocationObject() {
        return mLocationObject;
    }

    @JsonProperty("rider_info")
    public RiderInfo getRiderInfo() {
        return mRiderInfo;
    }

    @JsonProperty("signup_type")
    public String getSignUpType() {
        return signUpType;
    }

    @JsonProperty("wav_multi_city_support")
    public boolean isSupportWavMulticity() {
        return mSupportWavMulticity;
    }
}
