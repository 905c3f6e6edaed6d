/*
 * Converts the lowercase strings sms and call to and from the two constants.
 */
package via.rider.frontend.entity.verification;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum VerificationType {
    SMS,
    CALL;

    private static Map<String, VerificationType> namesMap = new HashMap<String, VerificationType>();
    static {
        namesMap.put(SMS.name().toLowerCase(Locale.US), SMS);
        namesMap.put(CALL.name().toLowerCase(Locale.US), CALL);
    }

    @JsonCreator
    public static VerificationType forValue(String value) {
        // Lowercasing with Locale.US keeps the lookup independent of the device locale, so "SMS"
        // finds SMS; an unknown string returns null, and a null value throws NullPointerException.
        return namesMap.get(value.toLowerCase(Locale.US));
    }

    @JsonValue
    public String toValue() {
        return name().toLowerCase(Locale.US);
    }
}
