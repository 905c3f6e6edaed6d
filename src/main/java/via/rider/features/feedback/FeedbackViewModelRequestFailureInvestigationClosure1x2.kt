/*
 * Handles a failed account fetch for the feedback view model by acting on the type of the
 * failure's exception.
 */
package via.rider.features.feedback

import via.rider.frontend.error.AuthError
import via.rider.frontend.network.ApiResult
import via.rider.frontend.response.GetAccountResponse
import via.rider.infra.frontend.error.APIError
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent

internal class FeedbackViewModelRequestFailureInvestigationClosure1x2(private val viewModel: FeedbackViewModel) :
    Function1<ApiResult.Failure<GetAccountResponse>, Unit> {
    override fun invoke(failureResponse: ApiResult.Failure<GetAccountResponse>) {
        // Any exception that is neither AuthError nor APIError matches no branch and is dropped
        // with no effect.
        when (val exception = failureResponse.exception) {
            is AuthError -> {
                // Sent to the shared TripStateMachine instance, not through the view model.
                TripStateMachine.instance.dispatch(AuthErrorEvent::class.java, exception)
            }

            is APIError -> {
                viewModel.errorState.postValue(exception)
            }
        }
    }
}
