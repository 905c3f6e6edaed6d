/*
 * Confirmation types that travel in JSON as short server action codes rather than as constant
 * names, with forValue for reading and getServerActionName for writing.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PrescheduledConfirmationType {
    UNRESERVED("UR"),
    RESERVED("R");

    String mServerActionName;

    PrescheduledConfirmationType(String serverActionName) {
        mServerActionName =  serverActionName;
    }

    @JsonCreator
    public static PrescheduledConfirmationType forValue(String value) {
        PrescheduledConfirmationType result = null;

        for (PrescheduledConfirmationType confirmationType : PrescheduledConfirmationType.values()) {
            if (value.equals(confirmationType.mServerActionName))
                result = confirmationType;
        }

        return result;
    }

    @JsonValue
    public String getServerActionName() {
        return mServerActionName;
    }
}
