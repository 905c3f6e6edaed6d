/*
 * Holds two pass-screen switches, one for offering a switch to ride credit and one for showing
 * auto-renew, fixed at construction by Jackson and exposed read-only.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ViaPass implements Serializable {
    private final boolean switchToRideCreditEnabled;
    private final boolean showAutorenew;

    /**
     * Primitive parameters mean missing keys become false under Jackson's defaults, so both
     * options are off unless the JSON sets them.
     */
    @JsonCreator
    public ViaPass(@JsonProperty("switch_to_ride_credit_enabled") boolean switchToRideCreditEnabled,
                   @JsonProperty("show_autorenew") boolean showAutorenew) {
        this.switchToRideCreditEnabled = switchToRideCreditEnabled;
        this.showAutorenew = showAutorenew;
    }

    @JsonProperty("switch_to_ride_credit_enabled")
    public boolean isSwitchToRideCreditEnabled() {
        return switchToRideCreditEnabled;
    }

    @JsonProperty("show_autorenew")
    public boolean showAutorenew() {
        return showAutorenew;
    }
}
