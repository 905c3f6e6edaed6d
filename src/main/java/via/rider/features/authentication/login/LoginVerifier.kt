/*
 * Builds and sends a phone verification request, combining the caller's phone data and listeners
 * with stored credentials, the current city id, device client info and a configured sign-up type.
 * Results reach the caller only through the supplied listeners; the method itself returns nothing.
 */
package via.rider.features.authentication.login

import androidx.compose.runtime.internal.StabilityInferred
import via.rider.features.city.CityManager
import via.rider.frontend.entity.verification.VerificationType
import via.rider.frontend.request.StartVerificationRequest
import via.rider.frontend.response.VerificationResponse
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.repository.LocalRiderConfigurationRepository
import via.rider.util.DeviceInfo

@StabilityInferred(parameters = 0)
class LoginVerifier(
    private val credentialsRepository : CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
    private val localRiderConfigurationRepository: LocalRiderConfigurationRepository
){

    /**
     * Each call reads the repositories afresh, so the request reflects their state at call time;
     * absent credentials are passed as null.
     */
    fun requestVerification(fullPhoneNumber: String,
                            phoneCode: String,
                            verificationType: VerificationType,
                            responseListener: ResponseListener<VerificationResponse>,
                            errorListener: ErrorListener,
    ){
        val startVerificationRequest= StartVerificationRequest(
            credentialsRepository.getCredentials().orElse(null),
            fullPhoneNumber,
            phoneCode,
            verificationType,
            cityManager.getCityId(),
            clientUtil.createClientInfo(),
            responseListener,
            errorListener,
            // Fetch the signUpType from local repository if available; otherwise, default to email_password
            localRiderConfigurationRepository.getSignUpConfigurations()?.signUpType
                ?: "email_password"
        )
        // Sending hands the listeners over with the request; the outcome arrives via
        // responseListener or errorListener.
        startVerificationRequest.send()
    }
}
