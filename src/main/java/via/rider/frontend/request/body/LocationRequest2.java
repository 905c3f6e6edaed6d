/*
 * Reports the rider's current position along with the common base fields.
 */
package via.rider.frontend.request.body;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;
import via.rider.frontend.entity.ride.TimestampedLocation;

public class LocationRequest2 extends BaseRequest2 {
    private TimestampedLocation mLocationObject;

    @JsonCreator
    public LocationRequest2(@JsonProperty("location") ViaLatLng currentLocation,
                            @JsonProperty("city_id") Long cityId,
                            @JsonProperty("client_details") ClientInfo clientDetails,
                            @JsonProperty("whos_asking") WhoAmI whosAsking) {
        super(whosAsking, cityId, clientDetails);
        // The incoming point is wrapped in a new TimestampedLocation, so the serialized location
        // is that wrapper rather than the bare ViaLatLng the constructor accepts. The constructor
        // also takes the location first and identity last, an order unlike its siblings.
        mLocationObject = new TimestampedLocation(currentLocation);
    }

    @JsonProperty("location")
    public TimestampedLocation getLocationObject() {
        return mLocationObject;
    }
}
