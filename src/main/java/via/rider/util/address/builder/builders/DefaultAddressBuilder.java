/*
 * Default layout "number route, city", where an empty number or route is skipped together with its
 * separator.
 */
package via.rider.util.address.builder.builders;

import android.text.TextUtils;

import via.rider.util.address.builder.AddressBuilder;
import via.rider.util.address.builder.AddressComponents;

public class DefaultAddressBuilder implements AddressBuilder {
    /**
     * For example, number "12", route "Main St", city "Springfield" give "12 Main St,
     * Springfield". With no number and no route, only the city or area remains.
     */
    @Override
    public String build(AddressComponents components) {
        // Format: Number Street, City/Area
        return new StringBuilder()
                .append(TextUtils.isEmpty(components.streetNumber) ? "" : components.streetNumber + " ")
                .append(!TextUtils.isEmpty(components.route) ? components.route + ", " : "")
                .append(components.getCityOrArea())
                .toString();
    }
}
