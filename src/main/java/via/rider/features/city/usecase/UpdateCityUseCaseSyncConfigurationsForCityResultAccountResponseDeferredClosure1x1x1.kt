package via.rider.features.city.usecase

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse

internal class UpdateCityUseCaseSyncConfigurationsForCityResultAccountResponseDeferredClosure1x1x1(
    private val useCase: UpdateCityUseCase,
) : suspend (CoroutineScope) -> ApiResult<GetAccountResponse> {

    /**
     * The account is fetched and saved; any failure is rethrown as
     * IllegalStateException so the awaiting sync aborts instead of going on without an account.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResult<GetAccountResponse> =
        useCase.accountManager
            .getNetwork()
            .onFailure { accountError ->
                throw IllegalStateException("Failed to get account response: $accountError")
            }
}
