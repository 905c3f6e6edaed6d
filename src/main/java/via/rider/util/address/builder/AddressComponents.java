/*
 * Flattens a geocode result's component list into named string fields that the address builders
 * read directly. The constructor visits every component and every type tag on it, and copies the
 * long name, or the short name for the country, into the matching field. Fields no component
 * supplies keep their empty-string start value, so builders test emptiness instead of null. Two
 * small queries support the builders and the factory: a city fallback and a country-code match.
 */
package via.rider.util.address.builder;

import android.text.TextUtils;

import via.rider.frontend.entity.google.AddressComponent;
import via.rider.frontend.entity.google.GeocodeResult;

public class AddressComponents {
    public String streetNumber = "";
    public String route = "";
    public String locality = "";
    public String adminArea = "";

    public String subpremise = "";

    public String premise = "";

    /**
     * Holds the component's short name, such as "JP", which is what matchesCountry compares
     * against.
     */
    public String countryCode = "";


    public String sublocalityLevel4 = "";
    public String sublocality = "";
    public String sublocalityLevel3 = "";
    public String sublocalityLevel2 = "";


    public AddressComponents(GeocodeResult geocodeResult) {

        // A component can carry several types, and each one is checked. When two components share
        // a type, the one that comes later overwrites the earlier value.
        for (AddressComponent addressComponent : geocodeResult.getAddressComponents()
        ) {
            for (String type : addressComponent.getTypes()
            ) {
                // Only the listed type tags are kept. Others, such as "postal_code" or
                // "neighborhood", are ignored.
                if ("street_number".contentEquals(type)) {
                    streetNumber = addressComponent.getLongName();
                } else if ("route".contentEquals(type)) {
                    route = addressComponent.getLongName();
                } else if ("locality".contentEquals(type)) {
                    locality = addressComponent.getLongName();
                } else if ("administrative_area_level_1".contentEquals(type)) {
                    adminArea = addressComponent.getLongName();
                } else if ("subpremise".contentEquals(type)) {
                    subpremise = addressComponent.getLongName();
                } else if ("country".contentEquals(type)) {
                    countryCode = addressComponent.getShortName();
                } else if ("sublocality_level_4".contentEquals(type)) {
                    sublocalityLevel4 = addressComponent.getLongName();
                } else if ("sublocality_level_3".contentEquals(type)) {
                    sublocalityLevel3 = addressComponent.getLongName();
                } else if ("sublocality_level_2".contentEquals(type)) {
                    sublocalityLevel2 = addressComponent.getLongName();
                } else if ("sublocality".contentEquals(type)) {
                    sublocality = addressComponent.getLongName();
                } else if ("premise".contentEquals(type)) {
                    premise = addressComponent.getLongName();
                }
            }

        }
    }

    /**
     * Falls back to the first-level administrative area when locality is empty or null. For
     * example, locality "" and adminArea "Tokyo" give "Tokyo".
     */
    public String getCityOrArea() {
        return TextUtils.isEmpty(locality) ? adminArea : locality;
    }

    /**
     * Package-private and case-sensitive. It returns false when no countries are passed or when
     * countryCode is empty.
     */
    boolean matchesCountry(AddressBuilderFactory.Country... countries) {
        for (AddressBuilderFactory.Country country : countries) {
            if (country.getIso().contentEquals(countryCode)) {
                return true;
            }
        }
        return false;
    }
}
