/*
 * Layout "route number, city" for countries that write the street before the house number, where
 * empty parts are skipped along with their separator.
 */
package via.rider.util.address.builder.builders;

import android.text.TextUtils;

import via.rider.util.address.builder.AddressBuilder;
import via.rider.util.address.builder.AddressComponents;

public class StreetFirstAddressBuilder implements AddressBuilder {
    /**
     * For example, route "Hauptstrasse", number "5", locality "Berlin" give "Hauptstrasse 5,
     * Berlin". With only a route, the result is "Hauptstrasse City".
     */
    @Override
    public String build(AddressComponents components) {
        // Format: Street Number, City/Area
        return new StringBuilder()
                .append(TextUtils.isEmpty(components.route) ? "" : components.route + " ")
                .append(!TextUtils.isEmpty(components.streetNumber) ? components.streetNumber + ", " : "")
                .append(components.getCityOrArea())
                .toString();
    }
}
