/*
 * Wraps a rating submission as a suspend lambda that takes a CoroutineScope, so it fits wherever
 * such a block is expected. It forwards the parcel, rate, comment, labels, tip position and custom
 * amount to the view model and returns the resulting RateSubmittedResult. The scope argument is
 * not used.
 */
package via.rider.features.feedback

import kotlinx.coroutines.CoroutineScope
import via.rider.frontend.entity.ride.FeedbackOption
import via.rider.model.RideFeedbackParcel

/**
 * Coroutine used for submitting the feedback.
 */
internal class FeedbackDialogManagerShowRateYourRideDialogOnRateSubmitResultClosure1x1x1(private val viewModel: FeedbackViewModel,
                                         private val parcel: RideFeedbackParcel,
                                         private val rate: Int?,
                                         private val comment: String?,
                                         private val labels: List<FeedbackOption>?,
                                         private val selectedTipPos: Int?,
                                         private val customAmount: Int?) : suspend (CoroutineScope) -> FeedbackViewModel.Companion.RateSubmittedResult {

    /**
     * Nothing is caught here, so any exception from submitRating reaches whoever runs this block;
     * null arguments pass through unchanged.
     */
    override suspend operator fun invoke(scope: CoroutineScope): FeedbackViewModel.Companion.RateSubmittedResult =
        viewModel.submitRating(parcel, rate, comment, labels, selectedTipPos, customAmount)

}
