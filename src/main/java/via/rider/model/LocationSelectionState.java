/*
 * Ties each of the two selection states to the matching AddressType constant of the same name.
 */
package via.rider.model;

public enum LocationSelectionState {
    PICKUP(AddressType.PICKUP),
    DROPOFF(AddressType.DROPOFF);

    private final AddressType addressType;

    LocationSelectionState(AddressType addressType) {
        this.addressType = addressType;
    }

    public AddressType getAddressType() {
        return addressType;
    }
}
