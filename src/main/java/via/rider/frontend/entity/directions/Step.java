/*
 * Holds one step of a leg: start and end coordinates, an instruction string that may contain HTML,
 * and the step's path as an EncodedPolyline. Jackson fills it through the constructor, and the
 * getters write the same JSON keys back.
 */
package via.rider.frontend.entity.directions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.ViaLatLng;

public class Step {

    private ViaLatLng mStartLoc;
    private ViaLatLng mEndLoc;
    private String mHtmlInstruction;
    private EncodedPolyline mEncodedPolyline;

    /**
     * The JSON key "html_instructions" is plural while the field and getter are singular, so
     * changing the annotation changes the wire format.
     */
    @JsonCreator
    public Step(@JsonProperty("start_location") ViaLatLng startLoc,
                @JsonProperty("end_location") ViaLatLng endLoc,
                @JsonProperty("html_instructions") String htmlInstruction,
                @JsonProperty("polyline") EncodedPolyline encodedPolyline) {
        mStartLoc = startLoc;
        mEndLoc = endLoc;
        mHtmlInstruction = htmlInstruction;
        mEncodedPolyline = encodedPolyline;
    }

    /**
     * Returns the wrapper, not the string: callers read getPoints() on it, and it is null when
     * "polyline" was absent.
     */
    @JsonProperty("polyline")
    public EncodedPolyline getEncodedPolyline() {
        return mEncodedPolyline;
    }

    @JsonProperty("end_location")
    public ViaLatLng getEndLoc() {
        return mEndLoc;
    }

    @JsonProperty("html_instructions")
    public String getHtmlInstruction() {
        return mHtmlInstruction;
    }

    @JsonProperty("start_location")
    public ViaLatLng getStartLoc() {
        return mStartLoc;
    }
}
