package via.rider.features.feedback

import android.graphics.Bitmap
import android.view.LayoutInflater
import com.mparticle.MParticle
import via.rider.activities.ViaRiderBaseActivity
import via.rider.dialog.RateYourRideAndTippingDialog
import via.rider.features.support.SupportEmailSender
import via.rider.frontend.entity.location.ServicePolyline
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.ride.FeedbackOption
import via.rider.frontend.entity.ride.OptionsSection
import via.rider.frontend.response.PostRideDataResponse
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.logging.ViaLogger
import via.rider.interfaces.NonceCreationListener
import via.rider.interfaces.PaymentView
import via.rider.model.RideFeedbackParcel
import via.rider.model.payments.PaymentRequest
import via.rider.model.payments.TechnicalIssueException
import via.rider.repository.CredentialsRepository
import via.rider.repository.LastFeedbackRepository
import via.rider.repository.RideFeedbackSQLRepository
import via.rider.repository.RideRepository
import via.rider.repository.UserHelpInfoRepository

/**
 * Shows the rate-your-ride dialog after a ride and mediates between it and the feedback view
 * model: the dialog's [RateYourRideListener] reaches the repositories and the rating state through
 * the static accessors below. It is the dialog's [PaymentView]: a tip needs a payment nonce, which
 * no payment client of this screen gives, so a tip payment is refused.
 */
class FeedbackDialogManager(
    private val credentialsRepository: CredentialsRepository,
    private val rideRepository: RideRepository,
    private val lastFeedbackRepository: LastFeedbackRepository,
    private val rideFeedbackSQLRepository: RideFeedbackSQLRepository,
    private val userHelpInfoRepository: UserHelpInfoRepository,
) : PaymentView {

    var rateYourRideDialog: RateYourRideAndTippingDialog? = null
        private set

    private var showingRate = false
    private var lastRating = 0

    override var activity: ViaRiderBaseActivity? = null
        private set

    val isRateDialogShown: Boolean
        get() = rateYourRideDialog?.isShowing == true

    fun showFeedbackDialog(
        activity: ViaRiderBaseActivity,
        rideId: Long?,
        viewModel: FeedbackViewModel,
        response: PostRideDataResponse,
        parcel: RideFeedbackParcel,
    ) {
        // One rating dialog at a time: a second post-ride response while one is shown is ignored.
        if (isRateDialogShown) return
        this.activity = activity
        showingRate = false
        lastFeedbackRepository.setLastRideId(parcel.rideId)
        val dialog = RateYourRideAndTippingDialog(
            activity, response, RateYourRideListener(viewModel, this, this, parcel)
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

    override fun dismiss() {
        dismissRateYourRideDialog()
        activity = null
    }

    override val locations: List<ServicePolyline>
        get() = emptyList()

    override val inflater: LayoutInflater
        get() = LayoutInflater.from(activity)

    override val supportChat: SupportEmailSender
        get() = throw UnsupportedOperationException("The feedback dialog offers no support chat")

    override fun setMapStyle(mapStyle: Int) {
        // The rating dialog shows no map.
    }

    override fun setMapSnapshot(bitmap: Bitmap) {
        ViaRiderBaseActivity.storeMapSnapshot(bitmap)
    }

    override fun requestPayment(
        paymentRequest: PaymentRequest,
        paymentAction: PaymentAction,
        purchaseId: String?,
        listener: NonceCreationListener,
    ) {
        logger.warning("No payment client for $paymentAction; the payment is refused")
        listener.onError(TechnicalIssueException())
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
         * flow; otherwise the dialog stays for the options it now shows.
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
                manager.rateYourRideDialog?.hideProgress()
            }
        }

        private fun logRide(event: String, parcel: RideFeedbackParcel) {
            AnalyticsLogger.logCustomProperty(event, "ride_id", parcel.rideId.toString(), MParticle.EventType.Other)
        }
    }
}
