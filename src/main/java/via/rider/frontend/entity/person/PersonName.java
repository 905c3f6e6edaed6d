/*
 * Carries a person's first name, last name and optional nickname, read from and written to JSON
 * through the snake_case keys on the constructor and getters.
 */
package via.rider.frontend.entity.person;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PersonName implements Serializable {

    private final String firstName;
    private final String lastName;

    /**
     * Only the nickname has an include rule, so it is left out of output when null; the first and
     * last names have no such rule.
     */
    @JsonProperty("nickname")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private final String nickName;

    @JsonCreator
    public PersonName(@JsonProperty("first_name") String firstName,
                      @JsonProperty("last_name") String lastName,
                      @JsonProperty("nickname") String nickName) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickName = nickName;
    }

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    /**
     * Joins the two parts with one space, so "Jane" and "Doe" give "Jane Doe". A null part comes
     * out as the text null, and the nickname is never used.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @JsonProperty("nickname")
    public String getNickName() {
        return nickName;
    }
}
