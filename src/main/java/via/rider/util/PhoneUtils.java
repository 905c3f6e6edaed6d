/*
 * Phone number and country helpers. Country lookups scan the list from CountryLoader, compare
 * case-insensitively and fall back to the configured location country when nothing matches. The
 * device default prefers the SIM's country ISO and uses the network's ISO only when the SIM's is
 * empty.
 */
package via.rider.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import via.rider.configurations.Country;
import via.rider.managers.ConfigManager;

public final class PhoneUtils {

    public static String stripNonDigits(final String number) {
        // Removes every character that is not a digit. For example, "+1 (555) 010-9999" becomes
        // "15550109999".
        return number.replaceAll("[^0-9]","");
    }

    public static Country findCountryByIso(Context context, String countryIsoString) {
        for (Country currentCountry : CountryLoader.loadCountries(context)) {
            // equalsIgnoreCase returns false for a null argument, so a null ISO matches nothing
            // and falls back to the configured country.
            if (currentCountry.getIso().equalsIgnoreCase(countryIsoString)) {
                return currentCountry;
            }
        }

        return ConfigManager.LocationConfig.getCountry();
    }

    public static Country findCountryByPhoneCode(Context context, String phoneCodeString) {
        for (Country currentCountry : CountryLoader.loadCountries(context)) {
            if (currentCountry.getPhoneCode().equalsIgnoreCase(phoneCodeString)) {
                return currentCountry;
            }
        }

        return ConfigManager.LocationConfig.getCountry();
    }

    /**
     * For example, an empty SIM ISO with network ISO "us" is looked up as "us". If both are empty,
     * the lookup falls back to the configured country.
     */
    public static Country getDefaultCountry(Context context) {
        String countryIso = getSimCountryIso(context);

        if (TextUtils.isEmpty(countryIso)) {
            countryIso = getNetworkCountryIso(context);
        }

        return findCountryByIso(context, countryIso);
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        return telephonyManager.getNetworkCountryIso();
    }
    public static String getSimCountryIso(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        return telephonyManager.getSimCountryIso();
    }

    /**
     * Keeps only the digits and prefixes a plus sign; no country code is added. For example, "1
     * 555-0100" becomes "+15550100".
     */
    public static String toE164Format(String phoneNumber) {
        return "+" + phoneNumber.replaceAll("[^0-9]","");
    }

}
