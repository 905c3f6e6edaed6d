/*
 * Lists the payment actions and maps each to and from its lowercase name in JSON.
 */
package via.rider.frontend.entity.purchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Locale;

public enum PaymentAction {

    ADD_PAYMENT_METHOD,
    PURCHASE_CREDIT,
    BOOK_RIDE,
    TIP,
    FIRST_RECURRING_PURCHASE_CREDIT,
    PURCHASE_TICKET;

    @JsonCreator
    @Nullable
    public static PaymentAction forValue(String value) {
        for (PaymentAction paymentAction : values()) {
            // Matches exactly against the lowercased name: "book_ride" gives BOOK_RIDE, while
            // "BOOK_RIDE", null or an unknown string gives null.
            if (paymentAction.name().toLowerCase(Locale.US).equals(value)) {
                return paymentAction;
            }
        }

        return null;
    }

    @JsonValue
    @NonNull
    public String toValue() {
        // Locale.US keeps the lowercasing the same on every device locale.
        return name().toLowerCase(Locale.US);
    }
}
