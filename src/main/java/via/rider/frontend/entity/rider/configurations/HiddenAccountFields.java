/*
 * Wraps the single key of an account field, read from and written back to JSON under the same
 * "key" name.
 */
package via.rider.frontend.entity.rider.configurations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HiddenAccountFields implements Serializable {

    @JsonProperty("key")
    private String mKey;

    @JsonCreator
    public HiddenAccountFields(@JsonProperty("key") String key) {
        mKey = key;
    }

    @JsonProperty("key")
    public String getKey() {
        return mKey;
    }
}
