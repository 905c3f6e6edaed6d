/*
 * Lists recurring series repeat types; JSON writes each as its constant name, such as "OT".
 */
package via.rider.frontend.entity.ride.recurring;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum RecurringType implements Serializable {
    OT, D, W, CD;

    @JsonValue
    public String getValue() {
        return this.name();
    }
}
