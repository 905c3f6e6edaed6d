/*
 * Supplies a suspend function that takes a coroutine scope, requests the account over the network
 * through the shared account data source, and returns the resulting ApiResult.
 */
package via.rider.viewmodel

import kotlinx.coroutines.CoroutineScope
import via.rider.account.data_manager.AccountDataSource
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.model.RequestFailureInvestigation

/**
 * Fetches the account from the backend.
 */
internal class IdleViewModelCallGetAccountResponseClosure1x1 :
    suspend (CoroutineScope) -> ApiResult<GetAccountResponse> {

    /**
     * The scope's runtime class and a fixed label are wrapped in a RequestFailureInvestigation
     * that is passed with the request.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResult<GetAccountResponse> =
        AccountDataSource.get().getNetwork(
            failureInvestigation = RequestFailureInvestigation(
                scope.javaClass,
                "IdleViewModel: callGetAccount, success"
            )
        )
}
