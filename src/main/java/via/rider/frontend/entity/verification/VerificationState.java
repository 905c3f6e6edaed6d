/*
 * Maps the server's verification state strings to constants and back, matching them without regard
 * to case.
 */
package via.rider.frontend.entity.verification;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Locale;

public enum VerificationState implements Serializable {
    NONE("none"),
    VERIFIED("verified"),
    NOT_VERIFIED("not verified");

    private String mVerificationStateName;

    @JsonIgnore
    VerificationState(String verificationStateName) {
        this.mVerificationStateName = verificationStateName;
    }

    @JsonCreator
    public static @NonNull VerificationState forValue(String value) {
        for (VerificationState state : VerificationState.values()) {
            // Both sides are lowercased with Locale.US, so "Not Verified" matches NOT_VERIFIED;
            // unmatched text such as "pending" falls through to NONE, and a null value throws
            // NullPointerException here.
            if (state.mVerificationStateName.toLowerCase(Locale.US).equals(value.toLowerCase(Locale.US))) {
                return state;
            }
        }
        return NONE;
    }

    @JsonValue
    public String toValue() {
        return mVerificationStateName;
    }
}
