/*
 * Static helpers for address text: format joins the first address lines and the country name with
 * ", " into one line, getStreet returns the thoroughfare, and removeCountrySuffix strips fixed
 * country tails from an already formatted string.
 */
package via.rider.util.address;

import android.location.Address;

public class AddressFormatter {
    public static String format(Address address) {
        final String firstLine = address.getAddressLine(0);
        // With no first line there is nothing to build on, so the result is an empty string rather
        // than null.
        if (firstLine == null) {
            return "";
        }

        final StringBuilder builder = new StringBuilder(firstLine);

        for (int i = 1; i < address.getMaxAddressLineIndex(); i++) {
            builder.append(", ").append(address.getAddressLine(i));
        }

        final String countryName = address.getCountryName();
        if (countryName != null && !countryName.isEmpty()) {
            builder.append(", ").append(countryName);
        }

        return builder.toString();
    }

    public static String getStreet(Address address) {
        return address.getThoroughfare();
    }

    public static String removeCountrySuffix(String address) {
        String updatedAddress = address.replaceAll(" (([0-9]{5,7})*, United States)", "");
        updatedAddress = updatedAddress.replaceAll(" (([0-9]{5,7})*, New York, US)", "");
        updatedAddress = updatedAddress.replaceAll(" (([0-9]{5,7})*, Illinois, US)", "");
        // Cuts a trailing comma left by the replacements, e.g. "12 Main St," becomes "12 Main St".
        // The check uses the trimmed text, but the cut is made at the last comma of the untrimmed
        // text.
        return updatedAddress.trim().endsWith(",") ? updatedAddress.substring(0, updatedAddress.lastIndexOf(",")) : updatedAddress;
    }
}
