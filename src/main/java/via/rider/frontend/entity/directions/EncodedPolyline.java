/*
 * Holds one encoded polyline string, mapped both ways to the JSON key "points" through the
 * constructor and getter.
 */
package via.rider.frontend.entity.directions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EncodedPolyline {

    /**
     * Kept exactly as received; nothing here decodes it into coordinates.
     */
    private String points;

    @JsonCreator
    public EncodedPolyline(@JsonProperty("points") String points) {
        this.points = points;
    }

    @JsonProperty("points")
    public String getPoints() {
        return points;
    }
}
