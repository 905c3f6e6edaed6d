/*
 * Receives a lookup's result, which can be null for unhandled types.
 */
package via.rider.util.address.finder.internal;

import via.rider.util.address.finder.AddressResult;

public interface FinderResultCallback {
    void onResult(AddressResult result);
}
