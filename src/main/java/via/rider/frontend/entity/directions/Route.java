/*
 * Holds one directions route: its legs in order and a summary string, read through the Jackson
 * constructor and written back under the same keys.
 */
package via.rider.frontend.entity.directions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Route {

    private List<Leg> mLegs;
    private String mSummary;

    @JsonCreator
    public Route(@JsonProperty("legs") List<Leg> legs, @JsonProperty("summary") String summary) {
        // The list is stored as given, so a missing "legs" key leaves null rather than an empty
        // list.
        mLegs = legs;
        mSummary = summary;
    }

    @JsonProperty("legs")
    public List<Leg> getLegs() {
        return mLegs;
    }

    @JsonProperty("summary")
    public String getSummary() {
        return mSummary;
    }
}
