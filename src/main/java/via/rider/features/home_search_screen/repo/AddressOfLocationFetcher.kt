/*
 * Turns the callback-based proxy request for the address at a coordinate string into a suspend
 * call. fetchAddressOfLocation builds the request with the session token, stored credentials, city
 * id and client info, and hands it two listeners that share the caller's continuation. Whichever
 * listener the request calls ends the suspension, either with the response or by throwing the
 * APIError.
 */
package via.rider.features.home_search_screen.repo

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.ViaRiderApplication
import via.rider.features.city.CityManager
import via.rider.frontend.request.google.AddressOfLocationProxyRequest
import via.rider.frontend.response.geocode.address_of_location.AddressOfLocationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.ApplicationUtils
import via.rider.util.DeviceInfo

class AddressOfLocationFetcher(
    val credentialsRepository: CredentialsRepository,
    val cityManager: CityManager,
    val clientUtil: DeviceInfo,
) {
    suspend fun fetchAddressOfLocation(latLng: String): AddressOfLocationResponse =
        suspendCancellableCoroutine { continuation ->
            // Session token, rider, city id, client, "lat,lng", key and the two listeners, in the
            // request's constructor order.
            val request = AddressOfLocationProxyRequest(
                ApplicationUtils.getInstance(ViaRiderApplication.getInstance()).sessionToken,
                credentialsRepository.credentials.get(),
                cityManager.getCityId(),
                clientUtil.createClientInfo(),
                latLng,
                "",
                ResumeOnSuccessListener(continuation),
                ResumeOnErrorListener(continuation)
            )

            // The coroutine stays suspended after send returns until one of the two listeners is
            // called.
            request.send()
        }

    private class ResumeOnSuccessListener(
        private val continuation: CancellableContinuation<AddressOfLocationResponse>,
    ) : ResponseListener<AddressOfLocationResponse> {
        override fun onResponse(response: AddressOfLocationResponse) {
            // This resumes the fetchAddressOfLocation caller with the response as its return
            // value.
            continuation.resume(response)
        }
    }

    private class ResumeOnErrorListener(
        private val continuation: CancellableContinuation<AddressOfLocationResponse>,
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError) {
            // The APIError is rethrown from fetchAddressOfLocation in the caller's coroutine, so
            // callers catch it there.
            continuation.resumeWithException(error)
        }
    }
}
