/*
 * Bridges a geocoding callback into a suspending coroutine by resuming the waiting continuation
 * with whatever address list arrives.
 */
package via.rider.viewmodel

import android.location.Address
import kotlinx.coroutines.CancellableContinuation
import via.rider.interfaces.GeocodeListener
import kotlin.coroutines.resume

internal class AddressListCallback(
    private val continuation: CancellableContinuation<ArrayList<Address>?>
) : GeocodeListener {
    override fun onAddressesFound(addressList: ArrayList<Address>?) {
        // A null list resumes the caller with null.
        continuation.resume(addressList)
    }
}
