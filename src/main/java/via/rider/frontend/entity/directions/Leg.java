/*
 * Holds one leg of a directions route as read from JSON: its ordered steps, start and end
 * coordinates, and start and end address strings. Jackson builds it through the annotated
 * constructor, and each getter writes its value back under the same JSON key, so reading and
 * writing share one set of names.
 */
package via.rider.frontend.entity.directions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.location.ViaLatLng;

public class Leg {

    private List<Step> mSteps;
    private String mStartAddress;
    private String mEndAddress;
    private ViaLatLng mStartLoc;
    private ViaLatLng mEndLoc;

    /**
     * A key missing from the JSON arrives here as null. Nothing is checked or copied, so the steps
     * list kept is the one passed in.
     */
    @JsonCreator
    public Leg(@JsonProperty("steps") List<Step> steps,
               @JsonProperty("start_location") ViaLatLng startLoc,
               @JsonProperty("end_location") ViaLatLng endLoc,
               @JsonProperty("start_address") String startAddress,
               @JsonProperty("end_address") String endAddress
               ) {
        mSteps = steps;
        mStartLoc = startLoc;
        mEndLoc = endLoc;
        mStartAddress = startAddress;
        mEndAddress = endAddress;
    }

    @JsonProperty("end_address")
    public String getEndAddress() {
        return mEndAddress;
    }

    @JsonProperty("end_location")
    public ViaLatLng getEndLoc() {
        return mEndLoc;
    }

    @JsonProperty("start_address")
    public String getStartAddress() {
        return mStartAddress;
    }

    @JsonProperty("start_location")
    public ViaLatLng getStartLoc() {
        return mStartLoc;
    }

    @JsonProperty("steps")
    public List<Step> getSteps() {
        return mSteps;
    }
}
