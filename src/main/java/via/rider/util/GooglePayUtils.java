package via.rider.util;

import java.util.HashMap;
import java.util.Map;

public final class GooglePayUtils {

    /**
     * Maps only these three symbols; any other symbol falls through to the default code.
     */
    private static final Map<String, String> currencySymbols = new HashMap<String, String>() {
        {
            put("$", "USD");
            put("€", "EUR");
            put("£", "GBP");
        }
    };

    // Get the currency code from the currency symbol, in our case the symbol can be $, € or £
    public static String getCurrencyCode(String currencySymbol) {
        if (currencySymbols.containsKey(currencySymbol)) {
            return currencySymbols.get(currencySymbol);
        }

        // Unknown, null and empty symbols all give USD.
        return "USD";
    }

    // Converts an amount given in cents to a decimal string, for example 575 -> 5.75
    public static String formatAmount(float price) {
        // Float division, so 1999 gives "19.99" but 500 gives "5.0" and large amounts may print in
        // exponent form.
        return String.valueOf(price / 100);
    }
}
