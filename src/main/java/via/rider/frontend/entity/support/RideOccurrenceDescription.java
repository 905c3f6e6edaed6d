/*
 * Pairs a text line with a timestamp describing an occurrence on a ride, and is nested in
 * RideSummary under "ride_occurrence_descriptor".
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideOccurrenceDescription implements Serializable {
    private String mText;

    /**
     * Boxed, so a missing or null JSON timestamp stays null rather than becoming zero.
     */
    private Double mTimestamp;

    @JsonCreator
    public RideOccurrenceDescription(@JsonProperty("text") String text,
                                     @JsonProperty("timestamp") Double timestamp) {
        this.mText = text;
        this.mTimestamp = timestamp;
    }

    @JsonProperty("text")
    public String getText() {
        return mText;
    }

    @JsonProperty("timestamp")
    public Double getTimestamp() {
        return mTimestamp;
    }
}
