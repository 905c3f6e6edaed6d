package via.rider.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The payment method label as the profile shows it: a card's last four digits alone ("1234") are
 * shown masked ("•••• 1234"), any other label as it is, and no label as "".
 */
public final class PaymentLabelFormatter {

    private PaymentLabelFormatter() {
    }

    @NonNull
    public static String format(@Nullable String label) {
        if (label == null) {
            return "";
        }
        return label.matches("\\d{4}") ? "\u2022\u2022\u2022\u2022 " + label : label;
    }
}
