/*
 * Decorator that prefixes another builder's output with the subpremise, such as a unit number, and
 * leaves the output unchanged when there is none.
 */
package via.rider.util.address.builder.builders;

import android.text.TextUtils;

import via.rider.util.address.builder.AddressBuilder;
import via.rider.util.address.builder.AddressComponents;

public class PrefixedAddressBuilder implements AddressBuilder {
    private final AddressBuilder delegate;

    public PrefixedAddressBuilder(AddressBuilder delegate) {
        this.delegate = delegate;
    }

    @Override
    public String build(AddressComponents components) {
        String address = delegate.build(components);

        // For example, subpremise "4B" and delegate output "12 Main St, Springfield" give "4B, 12
        // Main St, Springfield".
        if (!TextUtils.isEmpty(components.subpremise)) {
            address = components.subpremise + ", " + address;
        }

        return address;
    }
}
