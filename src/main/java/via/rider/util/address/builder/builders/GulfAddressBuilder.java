/*
 * Layout used for "SA" and "AE": a building number or premise, then a route or sublocality, then
 * the locality.
 */
package via.rider.util.address.builder.builders;

import android.text.TextUtils;

import via.rider.util.address.builder.AddressBuilder;
import via.rider.util.address.builder.AddressComponents;

public class GulfAddressBuilder implements AddressBuilder {
    @Override
    public String build(AddressComponents components) {
        // Format: Number|Premise Route|Sublocality, Locality
        String streetNumber = TextUtils.isEmpty(components.streetNumber) ? components.premise : components.streetNumber;
        // When route is empty, the sublocality takes its place, much as the premise stands in for
        // a missing street number.
        String route = TextUtils.isEmpty(components.route) ? components.sublocality : components.route;

        // Ends with locality only, not getCityOrArea, so an empty locality leaves an empty tail.
        // For example, premise "Tower 3", sublocality "Al Barsha", locality "Dubai" give "Tower 3
        // Al Barsha, Dubai".
        return new StringBuilder()
                .append(TextUtils.isEmpty(streetNumber) ? "" : streetNumber + " ")
                .append(!TextUtils.isEmpty(route) ? route + ", " : "")
                .append(components.locality)
                .toString();
    }
}
