/*
 * Records that the rider accepted one agreement for one proposal option by sending an app event,
 * and exposes that as a suspend call. acceptTermsAndConditions builds the request from the
 * credentials, current city and client info, then suspends until one of two nested listeners
 * resumes the continuation. The response listener resumes with a success Result and the error
 * listener with a failure Result. Both listeners check that the continuation is still active
 * before resuming.
 */
package via.rider.features.proposal_terms_and_conditions.repository

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.features.city.CityManager
import via.rider.frontend.entity.rider.AppEventAcceptedAgreements
import via.rider.frontend.entity.rider.AppEventAcceptedAgreementsForProposalOptions
import via.rider.frontend.request.AppEventRequestBody
import via.rider.frontend.request.SendAppEventRequest
import via.rider.frontend.response.SendAppEventResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class ProposalTermsAndConditionsRepository(
    private val credentialsRepository: CredentialsRepository,
    private val cityManager: CityManager,
    private val clientUtil: DeviceInfo,
) {

    /**
     * The result is always a Result, never a thrown APIError, so callers must inspect it for
     * failure.
     */
    suspend fun acceptTermsAndConditions(
        proposalOptionId: String,
        agreementId: String,
    ): Result<SendAppEventResponse> =
        suspendCancellableCoroutine { continuation ->
            SendAppEventRequest(
                credentialsRepository.credentials.orElse(null),
                cityManager.getCurrentCityInfo()?.cityId,
                clientUtil.createClientInfo(),
                "TERMS_AND_CONDITION_APPROVAL",
                AppEventRequestBody(
                    acceptedAgreements = AppEventAcceptedAgreements(
                        listOf(
                            AppEventAcceptedAgreementsForProposalOptions(
                                proposalOptionsId = proposalOptionId,
                                acceptedAgreements = listOf(agreementId),
                            ),
                        ),
                    ),
                ),
                AcceptResponseListener(continuation),
                AcceptErrorListener(continuation),
            ).send()
        }

    private class AcceptResponseListener(
        private val continuation: CancellableContinuation<Result<SendAppEventResponse>>,
    ) : ResponseListener<SendAppEventResponse> {
        override fun onResponse(response: SendAppEventResponse?) {
            // A null response returns without resuming, so the caller stays suspended until it is
            // cancelled.
            response ?: return
            // isActive is false once the coroutine is cancelled or already resumed, and resuming
            // it again would throw.
            if (continuation.isActive) {
                continuation.resume(Result.success(response))
            }
        }
    }

    private class AcceptErrorListener(
        private val continuation: CancellableContinuation<Result<SendAppEventResponse>>,
    ) : ErrorListener {
        override fun onErrorResponse(error: APIError?) {
            // A null error is ignored in the same way, leaving the continuation unresumed.
            error ?: return
            if (continuation.isActive) {
                continuation.resume(Result.failure(error))
            }
        }
    }
}
