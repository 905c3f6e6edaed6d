/*
 * Backs the post-ride feedback screen: it submits tips, ratings and ride explanations for the
 * signed-in rider, and it exposes loading, error and response state to the UI as LiveData. On
 * creation it collects the heartbeat state flow through a filtering closure and hands each
 * heartbeat that passes to HeartbeatCollector, which starts onShowFeedback. The suspend submitTip
 * and submitRating wrap callback code with suspendCoroutine. The continuation is passed down to
 * the payment listener, to sendTipRequest's callbacks, or to onFeedbackSent and onFeedbackFailed,
 * which resume it with a result or an exception. submitTip and sendRideExplanation do nothing when
 * no credentials are stored.
 */
package via.rider.features.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import android.text.TextUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import via.rider.account.data_manager.AccountDataSource
import via.rider.activities.multileg.MultiLegRepository
import via.rider.eventbus.EventPublisher
import via.rider.features.city.CityManager
import via.rider.features.heartbeat.HeartBeatManager
import via.rider.frontend.entity.auth.WhoAmI
import via.rider.frontend.entity.payment.NonceDetails
import via.rider.frontend.entity.purchase.PaymentAction
import via.rider.frontend.entity.ride.FeedbackOption
import via.rider.frontend.entity.ride.OptionsSection
import via.rider.frontend.request.GetRideFeedbackDetailsRequest
import via.rider.frontend.request.TippingRequest
import via.rider.frontend.response.AddRideFeedbackResponse
import via.rider.frontend.response.PostRideDataResponse
import via.rider.frontend.response.RideFeedbackDetailsResponse
import via.rider.frontend.response.TippingResponse
import via.rider.infra.frontend.error.APIError
import via.rider.infra.frontend.listeners.ErrorListener
import via.rider.infra.logging.ViaLogger
import via.rider.infra.model.RequestFailureInvestigation
import via.rider.infra.utils.Optional
import via.rider.interfaces.NonceCreationListener
import via.rider.interfaces.PaymentView
import via.rider.model.RideFeedbackParcel
import via.rider.model.payments.NonceCreationException
import via.rider.model.payments.PaymentRequest
import via.rider.model.payments.TechnicalIssueException
import via.rider.repository.CredentialsRepository
import via.rider.repository.RideFeedbackSQLRepository
import via.rider.repository.RideRepository
import via.rider.repository.UserHelpInfoRepository
import via.rider.util.DeviceInfo

class FeedbackViewModel(
    internal val heartbeatInfoRepository: HeartBeatManager,
    internal val credentialsRepository: CredentialsRepository,
    internal val clientUtil: DeviceInfo,
    internal val cityManager: CityManager,
    internal val rideRepository: RideRepository,
    private val rideFeedbackSQLRepository: RideFeedbackSQLRepository,
    private val userHelpInfoRepository: UserHelpInfoRepository,
    internal val accountManager: AccountDataSource,
    internal val iBusProvider: EventPublisher,
    private val multiLegRepository: MultiLegRepository,
    internal val feedbackRepository: RideFeedbackEligibility
) : ViewModel() {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so listen() is
     * called before responseFlow, loadingState and errorState are assigned. listen() only launches
     * on Dispatchers.Main, which posts the block instead of running it in place, so collection
     * starts after the constructor finishes.
     */
    init {
        listen()
    }

    /**
     * Null means there is no post-ride response to show, and clearResponse resets it to null. As a
     * StateFlow, it does not emit again when it is set to a value equal to the current one.
     */
    internal val responseFlow = MutableStateFlow<Pair<PostRideDataResponse, RideFeedbackParcel>?>(null)

    /**
     * Starts false; onFeedbackSent and onFeedbackFailed both set it back to false.
     */
    internal val loadingState = MutableLiveData(false)
    internal val errorState = MutableLiveData<APIError?>(null)

    fun getErrors(): LiveData<APIError?> = errorState

    fun getLoading(): LiveData<Boolean> = loadingState

    /**
     * asLiveData builds a new LiveData on every call, so a screen should keep and observe a single
     * instance.
     */
    fun getResponses(): LiveData<Pair<PostRideDataResponse, RideFeedbackParcel>?> =
        responseFlow.asLiveData()

    fun hasPendingFeedback(): Boolean = feedbackRepository.shouldRequestFeedback(
        heartbeatInfoRepository.state
    )

    fun clearResponse() {
        responseFlow.value = null
    }

    /**
     * True only when the current heartbeat state has no rideDetailsStatus but does carry
     * interModalData. For example, a null status with inter-modal data present gives true, and any
     * non-null status gives false.
     */
    fun needsFeedback(): Boolean {
        val currentState = heartbeatInfoRepository.state
        return currentState.rideDetailsStatus == null && currentState.interModalData != null
    }

    /**
     * The returned Job is tied to viewModelScope, so it is cancelled when the ViewModel is
     * cleared.
     */
    fun onShowFeedback(): Job = viewModelScope.launch(block = FeedbackViewModelOnShowFeedbackClosure(this))

    /**
     * Callback form behind the suspend overload. A non-empty tipAmount first obtains a payment
     * nonce through the mediator. A null or empty tipAmount sends the tip straight away without a
     * nonce.
     */
    fun submitTip(
        mediator: PaymentView,
        selectedValue: Int?,
        customAmount: Int?,
        tipAmount: String?,
        currency: String,
        continuation: Continuation<Unit>
    ) {
        logger.debug("POST RIDE TIPPING_DEBUG, selectedValue =  $selectedValue")
        // With no stored credentials, this returns without resuming the continuation.
        if (!credentialsRepository.credentials.isPresent) return

        val whoAsking = credentialsRepository.credentials.get()
        if (!tipAmount.isNullOrEmpty()) {
            // Converts a decimal tip string to cents by rounding, e.g. "2.50" gives 250. A
            // string that does not parse as a float throws NumberFormatException here.
            val cents = Math.round(tipAmount.toFloat() * 100)
            val request = PaymentRequest(cents, currency, false, true)

            // Bridges the nonce callbacks to the continuation: a received nonce, which may be
            // null, continues to sendTipRequest, and an error resumes with an exception.
            val listener = object : NonceCreationListener {
                override fun onNonceReceived(nonce: NonceDetails?) {
                    sendTipRequest(whoAsking, selectedValue, customAmount, nonce, continuation)
                }

                override fun onError(error: Throwable) {
                    logger.warning("Unable to generate nonce")
                    // A nonce error that carries a cancel request code cancels the continuation
                    // instead of reporting an error.
                    if (error is NonceCreationException && error.cancelRequestCode != null) {
                        continuation.resumeWithException(CancellationException("Tip payment cancelled"))
                        return
                    }
                    val activity = mediator.activity
                    // With no activity there is no way to build a localized message, so the
                    // continuation is cancelled here as well.
                    if (activity == null) {
                        continuation.resumeWithException(CancellationException("No activity for tip error"))
                        return
                    }

                    // Customize error message for TechnicalIssueException
                    val errorMessage = when (error) {
                        is TechnicalIssueException -> {
                            activity.getString(via.rider.infra.R.string.error_server)
                        }
                        else -> {
                            activity.getString(ridewithvia.mts.maricopamet.R.string.gpay_regular_error)
                        }
                    }
                    // The localized text travels inside TipSubmissionException, so the caller of
                    // the suspend submitTip can catch it and show the message.
                    continuation.resumeWithException(TipSubmissionException(errorMessage))
                }
            }

            // Control returns through the listener above once the payment UI finishes.
            mediator.requestPayment(
                request,
                PaymentAction.TIP,
                null,
                listener,
            )
        } else {
            // With no tip amount string, the tip is described only by selectedValue or
            // customAmount, with a null nonce.
            sendTipRequest(whoAsking, selectedValue, customAmount, null, continuation)
        }
    }

    /**
     * Suspends until the callback version resumes it. Cancelled nonce flows, and errors with no
     * activity, surface here as CancellationException.
     */
    suspend fun submitTip(
        mediator: PaymentView,
        selectedValue: Int?,
        customAmount: Int?,
        tipAmount: String?,
        currency: String,
    ): Unit = suspendCoroutine { submitTip(mediator, selectedValue, customAmount, tipAmount, currency, it) }

    /**
     * Suspends until the continuation handed to onRateSubmitted is resumed; within this class,
     * onFeedbackSent and onFeedbackFailed do that.
     */
    suspend fun submitRating(
        parcel: RideFeedbackParcel,
        rating: Int?,
        comment: String?,
        labels: List<FeedbackOption>?,
        selectedTipPos: Int?,
        customAmount: Int?,
    ): RateSubmittedResult = suspendCoroutine {
        onRateSubmitted(parcel, rating, comment, labels, selectedTipPos, customAmount, it)
    }

    internal fun sendTipRequest(
        rider: WhoAmI,
        selectedValue: Int?,
        customAmount: Int?,
        nonce: NonceDetails?,
        continuation: Continuation<Unit>,
    ) {

        // A custom amount takes precedence over the preset choice. With selectedValue 2 and
        // customAmount 500, the request gets null and 500. With customAmount null, it gets 2 and
        // null.
        val request = TippingRequest(
            rider,
            cityManager.getCurrentCityInfo()?.cityId,
            clientUtil.createClientInfo(),
            if(customAmount == null) (selectedValue) else null,
            customAmount,
            nonce,
            { response: TippingResponse ->
                logger.debug("POST RIDE TIPPING_DEBUG, response = $response")
                continuation.resume(Unit)
            },
            { error: APIError? ->
                logger.warning("POST RIDE TIPPING_DEBUG, error = $error")
                // A null APIError is replaced by an IllegalStateException, because
                // resumeWithException needs a non-null Throwable.
                continuation.resumeWithException(error ?: IllegalStateException("Something awful happened"))
            }
        )

        request.send()
    }

    /**
     * Callback-based; neither listener is called when no credentials are stored.
     */
    fun sendRideExplanation(
        rideId: Long,
        explanation: String,
        responseListener: (RideFeedbackDetailsResponse) -> Unit,
        errorListener: ErrorListener
    ) {
        val rider = credentialsRepository.credentials.takeIf(Optional<WhoAmI>::isPresent)
            ?.get()
            ?: return

        val request = GetRideFeedbackDetailsRequest(
            rider,
            rideId,
            explanation,
            clientUtil.createClientInfo(),
            cityManager.getCurrentCityInfo()?.cityId,
            { response -> responseListener(response) },
            errorListener
        )
        request.send()
    }


    /**
     * Passes the investigation to accountManager.getNetwork with the other arguments fixed, then
     * routes the result to the success and failure closures.
     */
    fun requestFailureInvestigation(requestFailureInvestigation: RequestFailureInvestigation): Job = viewModelScope.launch {
        try {
            val result = accountManager.getNetwork(
                true,
                null,
                null,
                null,
                requestFailureInvestigation
            )
            result.onSuccess(FeedbackViewModelRequestFailureInvestigationClosure1x1(this@FeedbackViewModel))
            result.onFailure(FeedbackViewModelRequestFailureInvestigationClosure1x2(this@FeedbackViewModel))
        } catch (e: Exception) {
            // errors while reporting the investigation are ignored
        }
    }

    /**
     * A null viaFirstLegState counts as not loading.
     */
    internal val isLoading: Boolean
        get() = multiLegRepository.viaFirstLegState.value ?: false

    /**
     * Collection runs on the main thread for the life of viewModelScope. Each heartbeat that
     * passes the filter closure reaches HeartbeatCollector, which launches onShowFeedback.
     */
    private fun listen() {
        viewModelScope.launch(Dispatchers.Main) {
            FeedbackViewModelListenInvokeSuspendInlinedFilterClosure1x1(
                heartbeatInfoRepository.stateFlow,
                this@FeedbackViewModel
            )
                .collect(HeartbeatCollector(this@FeedbackViewModel))
        }
    }

    /**
     * Marks the ride's feedback as sent locally, clears loading, and resets the rider's help info
     * before resuming. showingRate works out as follows. With non-empty feedbackResponseText,
     * rating 5 and options present, it is false. With rating 5 and empty text, it is true. With
     * rating 4, it is false.
     */
    internal fun onFeedbackSent(
        response: AddRideFeedbackResponse?,
        rideId: Long,
        rating: Int?,
        continuation: Continuation<RateSubmittedResult>
    ) {
        rideFeedbackSQLRepository.setFeedbackSent(rideId)
        loadingState.value = false
        val credentials: Optional<WhoAmI> = credentialsRepository.credentials
        if (credentials.isPresent) {
            val riderId: Long = credentials.get().id
            val userHelpInfo = userHelpInfoRepository.getUserHelpInfoById(riderId)
            // The lastRideId reset happens only when a help-info record already exists for this
            // rider; none is created.
            if (userHelpInfo != null) {
                userHelpInfo.setLastRideId(-1L)
                userHelpInfoRepository.updateUserHelpInfo(riderId, userHelpInfo)
            }
        }
        // A null response resumes with no options, after the local cleanup above has already
        // run.
        if (response == null) {
            continuation.resume(RateSubmittedResult(rideId, null, rating == 5))
            return
        }
        // Options are returned in every branch; the branches differ only in showingRate and in
        // logging the response text.
        if (!TextUtils.isEmpty(response.feedbackResponseText) && rating != null) {
            if (rating > 0 && response.riderFeedbackDetailsOptions?.options != null) {
                logger.info("Ride feedback message = " + response.feedbackResponseText)
                continuation.resume(RateSubmittedResult(rideId, response.riderFeedbackDetailsOptions, false))
            } else {
                continuation.resume(RateSubmittedResult(rideId, response.riderFeedbackDetailsOptions, rating == 5))
            }
        } else {
            continuation.resume(RateSubmittedResult(rideId, response.riderFeedbackDetailsOptions, rating == 5))
        }
    }

    /**
     * Unlike onFeedbackSent, this does not mark the ride's feedback as sent, and the APIError
     * itself is thrown to the suspended submitRating caller.
     */
    internal fun onFeedbackFailed(
        error: APIError,
        continuation: Continuation<RateSubmittedResult>
    ) {
        loadingState.value = false
        continuation.resumeWithException(error)
    }

    /**
     * All arguments, including the continuation, are captured by the closure, which runs in
     * viewModelScope and is cancelled with it.
     */
    fun onRateSubmitted(
        parcel: RideFeedbackParcel,
        rating: Int?,
        comment: String?,
        labels: List<FeedbackOption>?,
        selectedTipPos: Int?,
        customAmount: Int?,
        continuation: Continuation<RateSubmittedResult>
    ): Job = viewModelScope.launch(
        block = FeedbackViewModelOnRateSubmittedClosure(
            this,
            selectedTipPos,
            customAmount,
            parcel,
            labels,
            rating,
            comment,
            continuation
        )
    )

    companion object {
        internal val logger = ViaLogger.getLogger(FeedbackViewModel::class.java)

        // Result of a rating submission: options may be null, and showingRate is derived from the
        // rating and response in onFeedbackSent.
        data class RateSubmittedResult(
            val rideId: Long,
            val options: OptionsSection?,
            val showingRate: Boolean,
        )
    }
}
