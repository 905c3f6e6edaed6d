package via.rider.features.feedback

import com.mparticle.MParticle
import via.rider.activities.ViaRiderBaseActivity
import via.rider.dialog.RateYourRideAndTippingDialog
import via.rider.dialog.SuggestionsDialog
import via.rider.frontend.entity.ride.FeedbackOption
import via.rider.frontend.entity.ride.OptionsSection
import via.rider.frontend.response.PostRideDataResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.PaymentView
import via.rider.model.RideFeedbackParcel
import via.rider.repository.CredentialsRepository
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository
import via.rider.repository.RideRepository
import via.rider.repository.UserHelpInfoRepository

/**
 * Shows the rate-your-ride dialog after a ride and mediates between it and the feedback view
 * model: the dialog's [RateYourRideListener] reaches the repositories and the rating state through
 * the static accessors below. The map screen's [PaymentView] is the dialog's mediator: its
 * activity hosts the dialog and its payment clients give a tip's payment nonce.
 */
class FeedbackDialogManager(
    private val credentialsRepository: CredentialsRepository,
    private val rideRepository: RideRepository,
    private val lastFeedbackRepository: LastFeedbackRepository,
    private val rideFeedbackSQLRepository: RideFeedbackSQLRepository,
    private val userHelpInfoRepository: UserHelpInfoRepository,
) {

    var rateYourRideDialog: RateYourRideAndTippingDialog? = null
        private set

    private var showingRate = false
    private var lastRating = 0

    val isRateDialogShown: Boolean
        get() = rateYourRideDialog?.isShowing == true

    fun showFeedbackDialog(
        mediator: PaymentView,
        rideId: Long?,
        viewModel: FeedbackViewModel,
        response: PostRideDataResponse,
        parcel: RideFeedbackParcel,
    ) {
        // One rating dialog at a time: a second post-ride response while one is shown is ignored.
        if (isRateDialogShown) return
        val activity = mediator.activity ?: return
        showingRate = false
        lastFeedbackRepository.setLastRideId(parcel.rideId)
        val dialog = RateYourRideAndTippingDialog(
            activity, response, RateYourRideListener(viewModel, mediator, this, parcel)
        )
        dialog.setRideId(rideId ?: parcel.rideId)
        rateYourRideDialog = dialog
        dialog.show()
    }

    fun dismissRateYourRideDialog() {
        rateYourRideDialog?.dismissIfActive()
        rateYourRideDialog = null
    }

    /**
     * Ends the feedback flow after a failure or a dismissal: the dialog goes and the pending
     * response is cleared so it is not shown again.
     */
    fun onRideFeedbackResultFailed(activity: ViaRiderBaseActivity, viewModel: FeedbackViewModel) {
        logger.debug("onRideFeedbackResultFailed")
        if (!activity.isFinishing) {
            dismissRateYourRideDialog()
        }
        viewModel.clearResponse()
    }

    fun dismiss() {
        dismissRateYourRideDialog()
    }

    /**
     * The options that follow a rating: the rating dialog gives way to them, and the one the rider
     * picks is sent as the ride's explanation, which ends the feedback flow.
     */
    private fun showRideExplanationOptions(
        activity: ViaRiderBaseActivity,
        viewModel: FeedbackViewModel,
        rideId: Long,
        options: OptionsSection,
    ) {
        dismissRateYourRideDialog()
        lateinit var dialog: SuggestionsDialog
        dialog = SuggestionsDialog(activity, options, object : SuggestionsDialog.SuggestionListener {
            override fun onSuggestionChosen(suggestion: String) {
                viewModel.sendRideExplanation(rideId, suggestion, {
                    dialog.dismissIfActive()
                    onRideFeedbackResultFailed(activity, viewModel)
                }, { error ->
                    dialog.enableClicks()
                    activity.showErrorDialog(error, null)
                })
            }

            override fun onClose() {
                dialog.dismissIfActive()
                onRideFeedbackResultFailed(activity, viewModel)
            }
        })
        dialog.show()
    }

    companion object {
        @JvmField
        val logger: ViaLogger = ViaLogger.getLogger(FeedbackDialogManager::class.java)

        fun getRideFeedbackSQLRepository(manager: FeedbackDialogManager) = manager.rideFeedbackSQLRepository

        fun getCredentialsRepository(manager: FeedbackDialogManager) = manager.credentialsRepository

        fun getUserHelpInfoRepository(manager: FeedbackDialogManager) = manager.userHelpInfoRepository

        fun getRideRepository(manager: FeedbackDialogManager) = manager.rideRepository

        fun getRateYourRideDialog(manager: FeedbackDialogManager) = manager.rateYourRideDialog

        fun isRateDialogShown(manager: FeedbackDialogManager) = manager.isRateDialogShown

        fun setShowingRate(manager: FeedbackDialogManager, showingRate: Boolean) {
            manager.showingRate = showingRate
        }

        fun setLastRating(manager: FeedbackDialogManager, rating: Int) {
            manager.lastRating = rating
        }

        fun logReviewSkippedStatic(manager: FeedbackDialogManager, parcel: RideFeedbackParcel) {
            logRide("ride_review_skipped", parcel)
        }

        fun logRideRatedStatic(manager: FeedbackDialogManager, parcel: RideFeedbackParcel, rate: Int?) {
            AnalyticsLogger.logCustomProperty("ride_rated", "rating", (rate ?: 0).toString(), MParticle.EventType.Other)
            logRide("ride_rated", parcel)
        }

        fun logReviewSubmittedStatic(
            manager: FeedbackDialogManager,
            parcel: RideFeedbackParcel,
            rate: Int?,
            labels: List<FeedbackOption>?,
            comment: String?,
            selectedTipText: String?,
            isOptedOut: Boolean?,
            tipAmount: String?,
        ) {
            logger.debug(
                "Review submitted: ride=${parcel.rideId}, rate=$rate, labels=${labels?.size ?: 0}, " +
                    "comment=${!comment.isNullOrEmpty()}, tip=$selectedTipText/$tipAmount, optedOut=$isOptedOut"
            )
            logRide("ride_review_submitted", parcel)
        }

        /**
         * After the rating is sent: a 5-star rating ([showingRate]) or no further options ends the
         * flow; otherwise the rider is offered the options to explain what went wrong.
         */
        fun showRideFeedbackResult(
            manager: FeedbackDialogManager,
            activity: ViaRiderBaseActivity,
            viewModel: FeedbackViewModel,
            rideId: Long,
            options: OptionsSection?,
            showingRate: Boolean,
        ) {
            manager.showingRate = showingRate
            manager.rideFeedbackSQLRepository.setFeedbackSent(rideId)
            if (options == null || showingRate) {
                manager.onRideFeedbackResultFailed(activity, viewModel)
            } else {
                manager.showRideExplanationOptions(activity, viewModel, rideId, options)
            }
        }

        private fun logRide(event: String, parcel: RideFeedbackParcel) {
            AnalyticsLogger.logCustomProperty(event, "ride_id", parcel.rideId.toString(), MParticle.EventType.Other)
        }
    }
}
