/*
 * Sends a destination geopoint and an optional origin geopoint with the common base fields. The
 * origin is dropped from the JSON when null, while the destination carries no such rule.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;

/**
 * Request body with an optional origin and a destination geopoint.
 */
public class OriginDestinationRequest extends BaseRequest2 {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("origin_geopoint")
    private ViaLatLng mOrigin;
    @JsonProperty("destination_geopoint")
    private ViaLatLng mDestination;

    @JsonCreator
    public OriginDestinationRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                                    @JsonProperty("city_id") Long cityId,
                                    @JsonProperty("client_details") ClientInfo clientDetails,
                                    @JsonProperty("origin_geopoint") ViaLatLng origin,
                                    @JsonProperty("destination_geopoint") ViaLatLng destination) {
        super(whosAsking, cityId, clientDetails);
        mOrigin = origin;
        mDestination = destination;

        // Every instance registers a single supported feature, TODAY_NOW, through the inherited
        // setter during construction. The list from Collections.singletonList is immutable, so it
        // cannot be appended to in place.
        setSupportedFeatures(Collections.singletonList("TODAY_NOW"));
    }
    @JsonProperty("destination_geopoint")
    public ViaLatLng getDestination() {
        return mDestination;
    }
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("origin_geopoint")
    public ViaLatLng getOrigin() {
        return mOrigin;
    }
}
