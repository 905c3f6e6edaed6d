/*
 * Holds a street and number pair; Jackson builds it from the street and number keys and writes
 * them back through the getters.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A simple data holder object that represents an address
 */
public class Address implements Serializable {

    private final String street;
    /**
     * The number is kept as text and is never parsed as an integer here.
     */
    private final String number;

    @JsonCreator
    public Address(@JsonProperty("street") String street,
            @JsonProperty("number") String number) {
        this.street = street;
        this.number = number;
    }

    @JsonProperty("number")
    public String getNumber() {
        return number;
    }

    @JsonProperty("street")
    public String getStreet() {
        return street;
    }
}
