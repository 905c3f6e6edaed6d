/*
 * Run as a suspend block with a coroutine scope, it builds a RideFeedback from the parcel's ride,
 * driver and van ids plus the rating, comment and label ids. It then sends an
 * AddRideFeedbackRequest with the client info and routes the response or error to the view model,
 * together with the ride id, the rating and the continuation.
 */
package via.rider.features.feedback

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.ride.FeedbackOption
import via.rider.frontend.entity.ride.RideFeedback
import via.rider.frontend.request.AddRideFeedbackRequest
import via.rider.model.RideFeedbackParcel

/**
 * Sends the rider's rating of the ride; the view model's onFeedbackSent / onFeedbackFailed resume
 * the caller. Without stored credentials nothing is sent.
 */
internal class FeedbackViewModelOnRateSubmittedClosure(
    private val viewModel: FeedbackViewModel,
    private val selectedTipPos: Int?,
    private val customAmount: Int?,
    private val parcel: RideFeedbackParcel,
    private val labels: List<FeedbackOption>?,
    private val rating: Int?,
    private val comment: String?,
    private val continuation: Continuation<FeedbackViewModel.Companion.RateSubmittedResult>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val credentials = viewModel.credentialsRepository.credentials
        if (!credentials.isPresent) return
        val rider = credentials.get()
        val rideId = parcel.rideId
        // The loading flag is raised here and is not lowered anywhere in this closure.
        viewModel.loadingState.value = true
        // Options without an id are dropped from the labels, and a null labels list stays null.
        val feedback = RideFeedback(
            rideId, rider.id, parcel.driverId, parcel.vanId, rating, rating, comment,
            labels?.mapNotNull { it.id }
        )
        AddRideFeedbackRequest(
            rider, rideId, feedback, viewModel.clientUtil.createClientInfo(),
            { response -> viewModel.onFeedbackSent(response, rideId, rating, continuation) },
            { error -> viewModel.onFeedbackFailed(error, continuation) }
        ).send()
    }
}
