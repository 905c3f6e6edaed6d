/*
 * Wraps a single on/off switch that Jackson builds through the annotated constructor and writes
 * back out under the same enabled key.
 */
package via.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EnabledFlag implements Serializable {

    private final boolean enabled;

    @JsonCreator
    public EnabledFlag(@JsonProperty("enabled") boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("enabled")
    public boolean isEnabled() {
        return enabled;
    }
}
