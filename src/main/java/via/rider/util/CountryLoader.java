/*
 * Builds the country list from a raw JSON resource whose keys are country codes and whose entries
 * hold "name" and "code". Each key becomes a Country with a name localized to the device's first
 * locale, its dialing code and a flag drawable found by name. The list is then sorted.
 */
package via.rider.util;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ridewithvia.mts.maricopamet.R;

import via.rider.configurations.Country;

/**
 * A helper class to load the countries
 */

public final class CountryLoader {

    public static List<Country> loadCountries(Context context) {
        InputStream is = ResourceReader.openRawResource(context, R.raw.countries_dialing_code);

        // Returns null when the resource text is not valid JSON as a whole; parseCountries skips
        // single bad entries instead.
        try {
            String countriesJsonString = ResourceReader.readStream(is);
            JSONObject countriesJson = new JSONObject(countriesJsonString);
            return parseCountries(context, countriesJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Throws JSONException when the entry lacks "code", or lacks "name" at a point where the
     * fallback needs it.
     */
    private static Country parseCountry(Context ctx, JSONObject countriesJson, String countryKey) throws JSONException {
        JSONObject countryJson = countriesJson.getJSONObject(countryKey);

        LocaleListCompat  localeList = ConfigurationCompat.getLocales(ctx.getResources().getConfiguration());
        Locale locale = localeList.get(0);

        Locale newLocale = new Locale("", countryKey);
        String localizedCountryName = newLocale.getDisplayCountry(locale);

        // Locale gives an empty name, or returns the code itself, when it has no display name for
        // the key; the JSON "name" is used in either case.
        if (localizedCountryName.isEmpty() || localizedCountryName.equalsIgnoreCase(newLocale.getCountry())) {
            localizedCountryName = countryJson.getString("name");
        }

        Country country = new Country(
                localizedCountryName,
                countryKey,
                countryJson.getString("code"),
                getFlagResourceId(ctx, countryKey + "_flag"));
        return country;
    }

    private static int getFlagResourceId(Context context, String flagName) {
        // For key "US" the lookup is "us_flag" in mipmap, and getIdentifier gives 0 when no such
        // drawable exists. Locale.ENGLISH keeps the lower-casing the same on every device locale.
        return context.getResources().getIdentifier(flagName.toLowerCase(Locale.ENGLISH), "mipmap", context.getPackageName());
    }

    private static List<Country> parseCountries(Context context, JSONObject countriesJson) {
        List<Country> countriesList = new ArrayList<>();

        // iterating through a key list
        Iterator iter = countriesJson.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            try {
                Country country = parseCountry(context, countriesJson, key);
                countriesList.add(country);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Uses Country's own ordering.
        Collections.sort(countriesList);

        return countriesList;
    }
}
