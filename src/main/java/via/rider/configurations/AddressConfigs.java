/*
 * Holds one display flag read from JSON; Jackson sets the private field directly, since there is
 * no constructor parameter or setter for it.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AddressConfigs implements Serializable {

    @JsonProperty("show_subpremise_before_address")
    private boolean showPremiseBeforeAddress;


    public boolean shouldShowPremiseBeforeAddress() {
        return showPremiseBeforeAddress;
    }
}
