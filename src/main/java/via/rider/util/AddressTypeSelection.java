/*
 * Process-wide holder, created lazily by getInstance, for the last chosen AddressType and how many
 * selections happened since the last reset; each selectAddressType overwrites the type and adds
 * one.
 */
package via.rider.util;

import via.rider.model.AddressType;

public class AddressTypeSelection {

  private AddressType addressType;
  private int selectionCount = 0;

  private AddressTypeSelection() {
    reset();
  }

  private static AddressTypeSelection instance;

  public static AddressTypeSelection getInstance() {
    if (instance == null) {
      instance = new AddressTypeSelection();
    }

    return instance;
  }

  public void reset() {
    addressType = null;
    selectionCount = 0;
  }

  public AddressType getAddressType() {
    return addressType;
  }

  public int getSelectionCount() {
    return selectionCount;
  }

  /**
   * Selecting null still adds to the count.
   */
  public void selectAddressType(AddressType addressType) {
    this.addressType = addressType;
    selectionCount++;
  }
}
