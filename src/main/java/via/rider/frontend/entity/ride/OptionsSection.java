/*
 * Holds one titled group of ride options for JSON, with the "title" and "options" keys bound both
 * when the creator reads it and when the getters write it back, so a round trip keeps both values
 * under the same keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class OptionsSection {

    private String title;
    /**
     * Kept exactly as the creator received it; the getter hands out this same list.
     */
    private List<RideOption> options;

    @JsonCreator
    public OptionsSection(@JsonProperty("title") String title,
                          @JsonProperty("options") List<RideOption> options) {
        this.title = title;
        this.options = options;
    }

    @JsonProperty("options")
    public List<RideOption> getOptions() {
        return options;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }
}
