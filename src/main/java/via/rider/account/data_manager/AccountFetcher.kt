/*
 * Turns the callback-based GetAccountRequest into a suspending call. fetchAccount builds the
 * request, attaches the caller's retry policy and failure investigation when they are given, sends
 * it, and suspends. Whichever listener the request calls then resumes the coroutine with an
 * ApiResult success or failure.
 */
package via.rider.account.data_manager

import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.clientinfo.ClientInfo
import via.rider.frontend.network.ApiResult
import via.rider.frontend.request.GetAccountRequest
import via.rider.frontend.request.body.ServiceFieldsBody
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.BaseRequest
import via.rider.infra.frontend.RetryPolicy
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.frontend.listeners.ResponseListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Fetches the rider account, letting each caller choose its own retry policy and failure investigation.
 */
internal class AccountFetcher {

    private val logger = ViaLogger.getLogger(AccountFetcher::class.java)

    suspend fun fetchAccount(
        whosAsking: WhoAmI,
        cityId: Long,
        clientDetails: ClientInfo,
        retryPolicy: RetryPolicy?,
        failureInvestigation: RequestFailureInvestigation?,
    ): ApiResult<GetAccountResponse> {
        // The coroutine must be resumed exactly once, by one of the two listeners. A second resume
        // would throw IllegalStateException.
        return suspendCoroutine { cont ->
            logger.debug("getAccount called")
            val baseRequest: BaseRequest<GetAccountResponse, ServiceFieldsBody> = GetAccountRequest(whosAsking, cityId, clientDetails, false, object : ResponseListener<GetAccountResponse> {
                override fun onResponse(response: GetAccountResponse?) {
                    logger.debug("Received Successful Response")
                    // A null response makes the !! throw NullPointerException instead of giving a
                    // Success.
                    cont.resume(ApiResult.Success(response!!))
                }
            }, object : ErrorListener {
                override fun onErrorResponse(e: APIError) {
                    logger.debug("Network Call Failed")
                    cont.resume(ApiResult.Failure(e))
                }
            })
            // A null argument leaves the request's own setting unchanged. Both setters run before
            // send(), so they apply to this call.
            retryPolicy?.also { baseRequest.setRetryPolicy(it) }
            failureInvestigation?.also { baseRequest.setFailureInvestigation(it) }
            baseRequest.send()
        }
    }
}
