/*
 * Stores two icon names, one for the pickup details and one for the dropoff details, fixed at
 * construction by Jackson and written back under the same keys.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Proposal implements Serializable {
    private final String iconNamePickupDetails;
    private final String iconNameDropoffDetails;

    /**
     * Either name is null when its key is missing from the JSON, so callers cannot assume an icon
     * is always configured.
     */
    @JsonCreator
    public Proposal(@JsonProperty("icon_name_pu_details") String iconNamePickupDetails,
                    @JsonProperty("icon_name_do_details") String iconNameDropoffDetails) {
        this.iconNamePickupDetails = iconNamePickupDetails;
        this.iconNameDropoffDetails = iconNameDropoffDetails;
    }

    @JsonProperty("icon_name_do_details")
    public String getIconNameDropoffDetails() {
        return iconNameDropoffDetails;
    }

    @JsonProperty("icon_name_pu_details")
    public String getIconNamePickupDetails() {
        return iconNamePickupDetails;
    }
}
