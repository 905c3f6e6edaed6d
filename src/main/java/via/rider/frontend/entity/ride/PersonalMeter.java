/*
 * Immutable currency and meter pair built by Jackson from the "currency" and "meter" keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PersonalMeter implements Serializable {
    private final String currency;
    /**
     * The meter stays a string exactly as received; no numeric parsing or formatting with the
     * currency happens in this class.
     */
    private final String meter;

    @JsonCreator
    public PersonalMeter(
            @JsonProperty("currency")
                    String currency,
            @JsonProperty("meter")
                    String meter) {
        this.currency = currency;
        this.meter = meter;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("meter")
    public String getMeter() {
        return meter;
    }
}
