package via.rider.features.feedback

import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse

/**
 * Success handler for the account fetch; hands the returned account to the account manager.
 */
internal class FeedbackViewModelRequestFailureInvestigationClosure1x1(private val viewModel: FeedbackViewModel) :
    Function1<ApiResult.Success<GetAccountResponse>, Unit> {
    override fun invoke(successResponse: ApiResult.Success<GetAccountResponse>) {
        viewModel.accountManager.updateAccount(successResponse.result)
    }
}
