/*
 * Turns the callback-based city request into a suspend call, and reads the current city details
 * from the city manager. Each fetch builds a request with the location, the current city id, the
 * client info and the stored credentials, then suspends until one of its listeners resumes it.
 */
package via.rider.features.common.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.RiderFrontendConsts
import via.rider.frontend.entity.location.CityDetails
import via.rider.frontend.entity.location.ViaLatLng
import via.rider.frontend.request.GetCityRequest
import via.rider.frontend.response.GetCityResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class CityLocationRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
) : CityLocationRepository {

    override fun getLocationSource(): CityDetails? = cityManager.getCurrentCityInfo()

    /**
     * On success the call resumes with the response as it arrived. On error it throws the API
     * error in the caller's coroutine. Because suspendCoroutine cannot be cancelled, the caller
     * waits until a listener fires.
     */
    override suspend fun fetchCityFor(location: ViaLatLng?): GetCityResponse = suspendCoroutine { continuation ->
        GetCityRequest(
            location,
            cityManager.getCityId(),
            clientUtil.createClientInfo(),
            credentialsRepository.getCredentials().orElse(null),
            RiderFrontendConsts.DEFAULT_TIMEOUT_IN_MILLIS,
            ResponseListener<GetCityResponse> { response -> continuation.resume(response) },
            ErrorListener { e -> continuation.resumeWithException(e!!) }
        ).send()
    }
}
