/*
 * Turns the callback-based GetCityRequest into a suspending call that returns a Result. The
 * request carries the location, the city id currently known to CityManager, client info and stored
 * credentials. Its success and error callbacks each resume the coroutine.
 */
package via.rider.features.city

import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.frontend.RiderFrontendConsts
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.GetCityRequest
import via.rider.frontend.response.GetCityResponse
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo
import kotlin.coroutines.resume

class RemoteCityRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityRepository: CityManager,
    private val clientUtil: DeviceInfo,
) {
    /**
     * A null response or a null error each becomes a failure with an IllegalStateException.
     * Callers therefore see either success with a non-null response or a failure.
     */
    suspend fun getCity(latLng: ViaLatLng?): Result<GetCityResponse> = suspendCancellableCoroutine { continuation ->
        val request = GetCityRequest(
            latLng,
            cityRepository.getCurrentCityInfo()?.cityId,
            clientUtil.createClientInfo(),
            credentialsRepository.credentials.orElse(null),
            RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS,
            { response ->
                response?.let {
                    // The isActive check stops a resume after cancellation or after an earlier
                    // resume, since resuming twice throws.
                    if (continuation.isActive)
                        continuation.resume(Result.success(it))
                } ?: run {
                    if (continuation.isActive)
                        continuation.resume(Result.failure(IllegalStateException("City response is null")))
                }
            }
        ) { error ->
            error?.let {
                if (continuation.isActive)
                    continuation.resume(Result.failure(it))
            } ?: run {
                if (continuation.isActive)
                    continuation.resume(Result.failure(IllegalStateException("City error is null")))
            }
        }

        // No cancellation handler is registered, so this code does not stop the request when the
        // caller is cancelled. The later callback is then skipped by the isActive checks.
        request.send()
    }
}
