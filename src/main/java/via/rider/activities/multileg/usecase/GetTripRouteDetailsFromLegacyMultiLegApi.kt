/*
 * Builds a trip-route UI model for a multi-leg proposal by first asking for web verification at
 * the ticket-purchase stage, then fetching the proposal and mapping it. The suspending execute
 * wraps the callback-based verification in a cancellable continuation. The response listener
 * starts the fetch on an IO coroutine and resumes the caller with the mapped model and raw
 * response. The error listener resumes the caller with the verification error. The verification
 * response body is never read; its arrival only triggers the fetch.
 */
package via.rider.activities.multileg.usecase

import android.content.Context
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import via.rider.activities.multileg.MultiLegRepository
import via.rider.activities.tickets.RemoteTicketsStage
import via.rider.features.city.CityManager
import via.rider.features.trip_details.mapper.TripRouteMapper
import via.rider.features.trip_details.model.TripRouteUIModel
import via.rider.features.web_verification.repository.WebVerificationLoader
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.entity.ride.recurring.RecurringType
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.utils.LocaleUtils
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

class GetTripRouteDetailsFromLegacyMultiLegApi(
    private val mapper: TripRouteMapper,
    private val cityManager: CityManager,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val webVerificationRepository: WebVerificationLoader,
    private val multiLegRepository: MultiLegRepository
) {

    /**
     * Fixes the stage to PURCHASE_TICKETS and the trailing flag to false, so callers choose only
     * the locale and proposal. Results come back solely through the two listeners.
     */
    private fun requestWebVerification(
        locale: String,
        proposalUuid: String?,
        responseListener: ResponseListener<WebVerificationResponse>,
        errorListener: ErrorListener
    ) {
        webVerificationRepository.fetchWebVerification(
            RemoteTicketsStage.PURCHASE_TICKETS,
            locale,
            proposalUuid,
            responseListener,
            errorListener,
            false
        )
    }

    /**
     * Suspends until one listener resumes the continuation. The caller gets the UI model and also
     * the unmapped response, so it can read fields the model does not carry.
     */
    suspend fun execute(
        parameters: ExecuteParams
    ): Pair<TripRouteUIModel, MultilegProposalResponse> = suspendCancellableCoroutine { continuation ->
        val responseListener = object : ResponseListener<WebVerificationResponse> {
            // Once web verification has responded, load the multi-leg proposal and map it for the UI
            override fun onResponse(response: WebVerificationResponse) {
                // Listener callbacks are not suspend contexts, so a new coroutine scope on the IO
                // dispatcher hosts the fetch and mapping.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Missing credentials become null through orElse, and a missing current
                        // city yields a null cityId. Both are passed on unchanged.
                        val fetchMultilegProposalResult: ApiResult<MultilegProposalResponse> =
                            multiLegRepository.fetchMultilegProposal(
                                credentialsRepository.credentials.orElse(null),
                                cityManager.getCurrentCityInfo()?.cityId,
                                clientUtil.createClientInfo(),
                                parameters.proposalUuid,
                                parameters.rideStatus,
                                parameters.requestLiveEta
                            )
                        if (fetchMultilegProposalResult.isSuccessful()) {
                            val multilegProposalResponse = fetchMultilegProposalResult.result
                            // These two flags are fixed to false on this path, so the mapper is
                            // never asked for an expired or confirmation-on-map presentation here.
                            val isShowConfirmationOnMap = false
                            val isExpired = false

                            val uiModel = mapper.mapResponse(
                                parameters.context,
                                parameters.proposalUuid,
                                parameters.proposalType,
                                parameters.recurringRideType,
                                multilegProposalResponse,
                                parameters.onImLateClick,
                                parameters.rideStatus,
                                isShowConfirmationOnMap,
                                isExpired
                            )
                            // Resumes with the model paired to the same response it was built
                            // from, e.g. (uiModel, multilegProposalResponse).
                            continuation.resume(uiModel to multilegProposalResponse)
                        }
                        // Runs as well as the success branch. If the result reports failure with
                        // no exception, the caller is resumed with an IllegalStateException.
                        fetchMultilegProposalResult.onFailure { errorInfo ->
                            continuation.resumeWithException(
                                errorInfo.exception ?: IllegalStateException("Multileg proposal fetch failed")
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception from the fetch, the credentials or city lookups, or the
                        // mapper is delivered to the suspended caller rather than lost in the
                        // launched coroutine.
                        continuation.resumeWithException(e)
                    }
                }

            }
        }
        // Verification failures skip the fetch entirely and surface as the APIError in the caller.
        val errorListener = ErrorContinuationListener(continuation)
        // Resolved from the given context and sent only with the verification request.
        val locale = LocaleUtils.getLocale(parameters.context)
        requestWebVerification(
            locale,
            parameters.proposalUuid,
            responseListener,
            errorListener
        )
    }

    /**
     * proposalUuid feeds both the verification request and the proposal fetch. The other fields
     * are handed to the fetch or the mapper as given, nulls included.
     */
    class ExecuteParams(
        val context: Context,
        val proposalUuid: String?,
        val proposalType: String?,
        val recurringRideType: RecurringType?,
        val rideStatus: RideStatus?,
        val requestLiveEta: Boolean,
        val onImLateClick: (() -> Unit)?
    )

    /**
     * Adapts the listener callback to the continuation, so a verification APIError is thrown from
     * execute.
     */
    private class ErrorContinuationListener(
        private val continuation: CancellableContinuation<Pair<TripRouteUIModel, MultilegProposalResponse>>
    ): ErrorListener {
        override fun onErrorResponse(e: APIError) {
            continuation.resumeWithException(e)
        }
    }
}
