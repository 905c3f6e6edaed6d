/*
 * Carries the address entity that a finder returns to its result callback.
 */
package via.rider.util.address.finder;

import via.rider.model.AddressEntity;

public class AddressResult {
    private AddressEntity address;

    public AddressResult(AddressEntity address) {
        this.address = address;
    }

    /**
     * Wraps a plain text address, such as a default label, in an entity.
     */
    public AddressResult(String addressString) {
        this.address = new AddressEntity(addressString);
    }

    public AddressEntity getAddress() {
        return address;
    }
}
