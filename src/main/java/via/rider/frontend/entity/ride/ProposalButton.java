/*
 * Holds a single button label, read from and written to the label key; MessagePopup keeps a list
 * of these.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ProposalButton {

    private String mLabel;

    @JsonCreator
    public ProposalButton (@JsonProperty("label")
                                   String label) {
        mLabel = label;
    }

    @JsonProperty("label")
    public String getLabel() {
        return mLabel;
    }
}
