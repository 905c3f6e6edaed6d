/*
 * Maps integer polygon ids to their PolygonPermission rules. It also carries the message shown
 * when a destination is blocked and a flag for using multiple origin polygons, all read from JSON
 * by the annotated constructor.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class PolygonSettings {
    /**
     * JSON object keys are text, so Jackson parses each key of polygon_settings into an Integer; a
     * non-numeric key makes deserialization fail.
     */
    private Map<Integer, PolygonPermission> mPolygonPermissionsMap;
    private String mDestinationBlockedErrorMessage;
    /**
     * This is a primitive, so an absent use_multiple_origin_polygons reads as false.
     */
    private final boolean mUseMultipleOriginPolygons;

    @JsonCreator
    public PolygonSettings(@JsonProperty("polygon_settings") Map<Integer, PolygonPermission> permissions,
                           @JsonProperty("destination_blocked_error") String message,
                           @JsonProperty("use_multiple_origin_polygons") boolean useMultipleOriginPolygons) {
        mPolygonPermissionsMap = permissions;
        mDestinationBlockedErrorMessage = message;
        mUseMultipleOriginPolygons = useMultipleOriginPolygons;
    }

    @JsonProperty("destination_blocked_error")
    public String getDestinationBlockedErrorMessage() {
        return mDestinationBlockedErrorMessage;
    }

    @JsonProperty("polygon_settings")
    public Map<Integer, PolygonPermission> getPolygonPermissionsMap() {
        return mPolygonPermissionsMap;
    }

    @JsonProperty("use_multiple_origin_polygons")
    public boolean isUseMultipleOriginPolygons() {
        return mUseMultipleOriginPolygons;
    }
}
