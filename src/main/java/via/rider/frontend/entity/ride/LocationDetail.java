/*
 * Holds a labelled point: a label, a ViaLatLng and a details string, read from and written back
 * under label, latlng and details. Nothing is validated, so any of the three may be null.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.ViaLatLng;

public class LocationDetail {

    private String mLabel;
    private ViaLatLng mLatlng;
    private String mDetails;

    @JsonCreator
    public LocationDetail(@JsonProperty("label") String label,
                          @JsonProperty("latlng") ViaLatLng latlng,
                          @JsonProperty("details") String details) {
        mLabel = label;
        mLatlng = latlng;
        mDetails = details;
    }

    @JsonProperty(value = "details")
    public String getDetails() {return mDetails;}

    @JsonProperty(value = "label")
    public String getLabel() {return mLabel;}

    @JsonProperty(value = "latlng")
    public ViaLatLng getLatlng() {return mLatlng;}
}
