/*
 * Receives geocoding results; the address list may be null.
 */
package via.rider.interfaces;

import android.location.Address;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface GeocodeListener {
    void onAddressesFound(@Nullable ArrayList<Address> addresses);
}
