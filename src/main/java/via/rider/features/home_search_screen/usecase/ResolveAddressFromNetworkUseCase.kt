/*
 * Turns coordinates into an address by wrapping the callback-based AddressFinder in a cancellable
 * suspend call. It returns null at once when the device reports no connection. It also returns
 * null when the lookup fails or yields no address, and only coroutine cancellation reaches the
 * caller as an exception.
 */
package via.rider.features.home_search_screen.usecase

import androidx.compose.runtime.internal.StabilityInferred
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.infra.utils.ConnectivityUtils
import via.rider.model.AddressEntity
import via.rider.model.AddressType
import via.rider.model.LocationSource2
import via.rider.util.address.finder.AddressFinder
import via.rider.util.address.finder.AddressRequest
import via.rider.util.address.finder.AddressResult
import via.rider.util.address.finder.internal.FinderErrorCallback
import via.rider.util.address.finder.internal.FinderResultCallback

@StabilityInferred(parameters = 0)
class ResolveAddressFromNetworkUseCase(
    private var application: ViaRiderApplication,
    private var addressFinderManager: AddressFinder
) {
    /**
     * Connectivity is checked once before each lookup and is not checked again while the lookup
     * runs.
     */
    private fun hasConnection(): Boolean {
        return ConnectivityUtils.isConnected(application)
    }

    suspend operator fun invoke(latLng: ViaLatLng, addressType: AddressType): ResolvedLocationAddress? {
        if (!hasConnection()) return null

        // Any thrown error other than cancellation, including one passed to the error callback,
        // becomes null via getOrNull.
        val resolvedAddress = runCatching {
            // Suspends until one of the two callbacks resumes it, and a resume that arrives after
            // the coroutine was cancelled is ignored.
            suspendCancellableCoroutine<AddressEntity?> { continuation ->
                addressFinderManager.find(AddressRequest(latLng, addressType), object : FinderResultCallback {
                    override fun onResult(result: AddressResult) {
                        // A result whose address is null resumes with null, which the elvis below
                        // turns into a null return.
                        continuation.resume(result.address)
                    }
                }, object : FinderErrorCallback {
                    override fun onError(e: Throwable?) {
                        continuation.resumeWithException(e!!)
                    }
                })
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: return null

        // The source is always NotAvailable, whatever produced the coordinates.
        return ResolvedLocationAddress(latLng, resolvedAddress, LocationSource2.NotAvailable)
    }
}
