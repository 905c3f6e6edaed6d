/*
 * Fetches a multi-leg trip proposal and maps it to a UI model, turning a listener-based flow into
 * a suspend call. execute first requests web verification for the purchase-tickets stage. Only
 * when that verification responds does it load the rider credentials, city and client info and
 * call the multi-leg repository on an IO coroutine. A successful result goes to the optional
 * callback, is mapped, and resumes the caller. Failed results and thrown exceptions resume the
 * caller with an exception, while a verification error cancels the waiting coroutine through
 * ErrorCancelListener.
 */
package via.rider.activities.multileg.usecase

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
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
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.ride.RideStatus
import via.rider.frontend.response.MultilegProposalResponse
import via.rider.frontend.response.WebVerificationResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.utils.LocaleUtils
import via.rider.repository.CredentialsRepository
import via.rider.util.DeviceInfo

@StabilityInferred(parameters = 0)
class GetTripRouteDetailsFromMultiLegApi(
    private val mapper: TripRouteMapper,
    private val cityManager: CityManager,
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: DeviceInfo,
    private val webVerificationRepository: WebVerificationLoader,
    private val multiLegRepository: MultiLegRepository
) {

    /**
     * Requests web verification for the purchase-tickets stage; the outcome
     * is delivered through the given listeners.
     */
    private fun sendWebVerificationRequest(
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
     * The caller stays suspended until the continuation is resumed with the mapped model, resumed
     * with an exception, or cancelled by a verification error.
     */
    suspend fun execute(parameters: ExecuteParameters): TripRouteUIModel {
        return suspendCancellableCoroutine { continuation ->
            val locale = LocaleUtils.getLocale(parameters.context)
            val proposalUuid = parameters.proposalUuid
            val errorCancelListener = ErrorCancelListener(continuation)

            val responseListener = object : ResponseListener<WebVerificationResponse> {
                override fun onResponse(response: WebVerificationResponse?) {
                    // The repository and mapper run in a new IO scope, off the listener's thread.
                    // The verification response body itself is never read.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // Fetch Rider info and proposal
                            val rider: WhoAmI? = credentialsRepository.credentials.orElse(null)
                            val cityId: Long? = cityManager.getCurrentCityInfo()?.cityId
                            val clientInfo = clientUtil.createClientInfo()
                            val result = multiLegRepository.fetchMultilegProposal(
                                credentials = rider,
                                cityId = cityId,
                                clientDetails = clientInfo,
                                proposalId = parameters.proposalUuid,
                                rideStatus = parameters.rideStatus,
                                requestLiveEta = parameters.requestLiveEta
                            )

                            if (result.isSuccessful()) {
                                // The raw proposal reaches the callback before mapping, so the
                                // callback has already run even if mapping then throws.
                                parameters.callback?.invoke(result.result)

                                val uiModel = mapper.mapResponse(
                                    context = parameters.context,
                                    proposalUuid = parameters.proposalUuid,
                                    proposalType = parameters.proposalType,
                                    recurringSeriesType = null,
                                    response = result.result,
                                    onImLateClick = parameters.onImLateClick,
                                    rideStatus = parameters.rideStatus,
                                    allowShowingMicrotransitTripOptions = true,
                                    allowShowingImLateOption = true
                                )

                                continuation.resume(uiModel)
                            }
                            // A failure that carries no exception resumes the caller with an
                            // IllegalStateException, so the caller still receives an error.
                            result.onFailure {
                                val error = it.exception
                                if (error != null) {
                                    continuation.resumeWithException(error)
                                } else {
                                    continuation.resumeWithException(
                                        IllegalStateException("Failed Legs Details Call but I don't have a reason")
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Exceptions from the credentials, city, client info, repository or
                            // mapper calls all reach the caller this way.
                            continuation.resumeWithException(e)
                        }
                    }
                }
            }

            sendWebVerificationRequest(locale!!, proposalUuid, responseListener, errorCancelListener)
        }
    }

    /**
     * Turns an APIError from web verification into cancellation of the waiting continuation, with
     * that error as the cause.
     */
    private class ErrorCancelListener(
            private val continuation: CancellableContinuation<TripRouteUIModel>
    ) : ErrorListener {
        override fun onErrorResponse(e: APIError) {
            continuation.cancel(e)
        }
    }

    /**
     * Inputs for one execute call: proposalUuid is sent both to verification and as the proposal
     * id, and rideStatus feeds both the request and the mapper.
     */
    @StabilityInferred(parameters = 0)
    class ExecuteParameters(
            val context: Context,
            val proposalUuid: String?,
            val proposalType: String?,
            val rideStatus: RideStatus?,
            val requestLiveEta: Boolean,
            val onImLateClick: (() -> Unit)?,
            val callback: ((MultilegProposalResponse) -> Unit)?
    )
}
