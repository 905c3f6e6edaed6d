/*
 * Asks for a point of interest's timetable from a given start time, sending the POI id, origin,
 * destination, a walking time and the base fields. The constructor converts the start from
 * milliseconds to seconds and fixes the read-only flag to true, then the getters write each value
 * under its snake_case key.
 */
package via.rider.frontend.request.body;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.auth.WhoAmI;
import via.rider.frontend.entity.clientinfo.ClientInfo;
import via.rider.frontend.entity.location.ViaLatLng;

public class PoiTimetableRequest extends BaseRequest2 {

    private final String mPoiId;
    private final ViaLatLng mOrigin;
    private final ViaLatLng mDestination;
    private final ViaLatLng mLocation;
    private final Double mTimestamp;
    private final Long mWalkingTimeToWlp;
    private final boolean mTimetableReadOnly;

    public PoiTimetableRequest(@JsonProperty("whos_asking") WhoAmI whosAsking,
                               @JsonProperty("city_id") Long cityId,
                               @JsonProperty("client_details") ClientInfo clientDetails,
                               @JsonProperty("poi_id") String poiId,
                               @JsonProperty("origin") ViaLatLng origin,
                               @JsonProperty("destination") ViaLatLng destination,
                               @JsonProperty("timetable_from_timestamp") Long timetableFromTimestampMillis,
                               @JsonProperty("walking_time_to_wlp") Long walkingTimeToWlp) {
        super(whosAsking, cityId, clientDetails);
        mPoiId = poiId;
        mOrigin = origin;
        mDestination = destination;
        // Location is set to the destination, so location and destination always serialize to the
        // same point.
        mLocation = destination;
        // Divides as a double, which keeps sub-second precision: 90500 ms becomes 90.5. The
        // argument is unboxed here, so it must not be null.
        mTimestamp = (double) timetableFromTimestampMillis / 1000.0;
        mWalkingTimeToWlp = walkingTimeToWlp;
        // Constant for every instance, since no constructor parameter sets it.
        mTimetableReadOnly = true;
    }

    @JsonProperty("destination")
    public ViaLatLng getDestination() {
        return mDestination;
    }

    @JsonProperty("location")
    public ViaLatLng getLocation() {
        return mLocation;
    }

    @JsonProperty("origin")
    public ViaLatLng getOrigin() {
        return mOrigin;
    }

    @JsonProperty("poi_id")
    public String getPoiId() {
        return mPoiId;
    }

    @Nullable
    @JsonProperty("timetable_from_timestamp")
    public Double getTimestamp() {
        return mTimestamp;
    }

    @Nullable
    @JsonProperty("walking_time_to_wlp")
    public Long getWalkingTimeToWlp() {
        return mWalkingTimeToWlp;
    }

    @JsonProperty("timetable_read_only")
    public boolean isTimetableReadOnly() {
        return mTimetableReadOnly;
    }
}
