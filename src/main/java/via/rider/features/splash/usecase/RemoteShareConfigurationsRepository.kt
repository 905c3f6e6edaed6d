/*
 * Turns the callback-based GetShareConfigurationsRequest into a suspend call. The request is sent
 * with the stored credentials (or null when there are none), the current city id and client info.
 * The coroutine then suspends until ResponseContinuationListener resumes it with the response, or
 * ErrorContinuationListener resumes it with the APIError as a failure.
 */
package via.rider.features.splash.usecase

import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.request.GetShareConfigurationsRequest
import via.rider.frontend.response.GetShareConfigurationsResponse
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class RemoteShareConfigurationsRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
) {

    /**
     * Requests the share configurations for the current city; any failure is returned inside the [Result].
     */
    suspend fun getShareConfigurations(): Result<GetShareConfigurationsResponse> {
        return try {
            val response = suspendCancellableCoroutine<GetShareConfigurationsResponse> {
                GetShareConfigurationsRequest(
                    credentialsRepository.credentials.orElse(null),
                    cityManager.getCityId(),
                    clientUtil.createClientInfo(),
                    ResponseContinuationListener(it),
                    ErrorContinuationListener(it),
                ).send()
            }
            Result.success(response)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
}
