/*
 * Adapts a location provider callback to a suspending coroutine by resuming the waiting
 * continuation with the reported location.
 */
package via.rider.viewmodel

import kotlinx.coroutines.CancellableContinuation
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.util.LocationProvider
import kotlin.coroutines.resume

class LocationCallback2(
    private val continuation: CancellableContinuation<ViaLatLng?>
) : LocationProvider.ViaLatLngConsumer {

    /**
     * A null location resumes the caller with null.
     */
    override fun onLocation(location: ViaLatLng?) = continuation.resume(location)

}
