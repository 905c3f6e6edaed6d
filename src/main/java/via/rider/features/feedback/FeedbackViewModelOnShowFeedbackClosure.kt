package via.rider.features.feedback

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.request.PostRideDataRequest

/**
 * Loads the post-ride data of the ride awaiting feedback and publishes it with its parcel, which
 * makes the rating dialog show. Nothing is loaded without credentials or a ride to rate.
 */
internal class FeedbackViewModelOnShowFeedbackClosure(
    private val viewModel: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val credentials = viewModel.credentialsRepository.credentials
        if (!credentials.isPresent) return
        val parcel = viewModel.feedbackRepository.buildFeedbackParcel() ?: return
        val rider = credentials.get()
        viewModel.loadingState.value = true
        PostRideDataRequest(
            rider, rider.id, viewModel.clientUtil.createClientInfo(), parcel.rideId,
            { response ->
                viewModel.loadingState.value = false
                viewModel.responseFlow.value = response to parcel
            },
            { error ->
                viewModel.loadingState.value = false
                viewModel.errorState.value = error
            }
        ).send()
    }
}
