/*
 * Callback that receives the address entity a user selected.
 */
package via.rider.interfaces;

import via.rider.model.AddressEntity;

public interface AddressSelectionListener {
    void onAddressSelected(AddressEntity address);
}
