/*
 * Handles the two outcomes of the rate-your-ride dialog for one ride: dismissing it and submitting
 * it. On dismissal it marks the ride's feedback as sent, clears the user's stored last ride id,
 * drops the stored ride, logs analytics and dispatches a dismissed event to the trip state
 * machine. On submission it logs, dispatches a submitted event, runs the rating request on the IO
 * dispatcher and then shows either the result or a dialog chosen by error type. A tip, if one was
 * chosen, is launched afterwards as a child coroutine that shares a dismiss flag with this code.
 */
package via.rider.features.feedback

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.mparticle.MParticle
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import via.rider.frontend.entity.ride.FeedbackOption
import via.rider.frontend.error.AuthError
import via.rider.frontend.error.NoSuchRide
import via.rider.frontend.error.RideStatusError
import via.rider.frontend.error.TException
import via.rider.infra.analytics.AnalyticsLogger
import via.rider.infra.frontend.error.APIError
import via.rider.infra.utils.KeyboardUtils
import via.rider.interfaces.PaymentView
import via.rider.interfaces.RideFilterListener
import via.rider.model.RideFeedbackParcel
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.statemachine.events.feedback.OnRateRideDismissedEvent
import via.rider.statemachine.events.feedback.OnRateRideSubmittedEvent
import via.rider.util.DialogUtils

/**
 * Ties one feedback parcel to the view model, the view and the dialog manager. The manager's state
 * is reached through static accessors on FeedbackDialogManager that take the manager instance.
 */
class RateYourRideListener(
    private val model: FeedbackViewModel,
    private val mediator: PaymentView,
    private val manager: FeedbackDialogManager,
    private val parcel: RideFeedbackParcel
) : RideFilterListener {

    override fun onFilterCleared() {
        FeedbackDialogManager.logger.debug("onRateDismissed")

        FeedbackDialogManager.logReviewSkippedStatic(manager, parcel)

        val rideFeedbackSQLRepository = FeedbackDialogManager.getRideFeedbackSQLRepository(manager)
        // Feedback is recorded as sent for this ride id even though no rating was given.
        rideFeedbackSQLRepository.setFeedbackSent(parcel.rideId.toLong())
        FeedbackDialogManager.setShowingRate(manager, true)

        val whoAmIOpt = FeedbackDialogManager.getCredentialsRepository(manager).credentials
        // Credentials are optional; with none present, the user help info is left as it is.
        if (whoAmIOpt.isPresent) {
            val id = whoAmIOpt.get().id.toLong()
            val userHelpInfo = FeedbackDialogManager.getUserHelpInfoRepository(manager).getUserHelpInfoById(id)
            if (userHelpInfo != null) {
                // The -1 value replaces this ride's id as the user's last ride id.
                userHelpInfo.lastRideId = -1L
                FeedbackDialogManager.getUserHelpInfoRepository(manager).updateUserHelpInfo(id, userHelpInfo)
            }
        }

        val activity = mediator.activity
        // Without an activity only the failure callback is skipped; the rest of the cleanup still
        // runs.
        if (activity != null) {
            manager.onRideFeedbackResultFailed(activity, model)
        }

        FeedbackDialogManager.getRideRepository(manager).dropIfExist(parcel.rideId)
        AnalyticsLogger.logCustomProperty(
            "ride_review_x_button_click",
            "ride_id",
            parcel.rideId.toString(),
            MParticle.EventType.Other
        )
        TripStateMachine.instance.dispatch(OnRateRideDismissedEvent::class.java)
    }

    override fun onFilterApplied(
        rate: Int?, comment: String?, labels: List<FeedbackOption>?,
        selectedTipPos: Int?, customAmount: Int?, selectedTipText: String?,
        tipAmount: String?, currency: String, isOptedOut: Boolean?
    ) {
        // The coroutine runs in the view model's scope, so the request and the tip launch are
        // cancelled along with the view model.
        model.viewModelScope.launch {
            KeyboardUtils.hideKeyboard(mediator.activity)
            FeedbackDialogManager.logger.debug("onRateSubmit")
            FeedbackDialogManager.logRideRatedStatic(manager, parcel, rate)
            // The feedback view is shown when either a tip position or a custom amount is set.
            if (selectedTipPos != null || customAmount != null) {
                FeedbackDialogManager.getRateYourRideDialog(manager)?.setFeedbackVisible(true)
            }
            AnalyticsLogger.logCustomEvent("Review rating")
            FeedbackDialogManager.logReviewSubmittedStatic(manager, parcel, rate, labels, comment, selectedTipText, isOptedOut, tipAmount)
            // A null rate is stored as 0.
            FeedbackDialogManager.setLastRating(manager, rate ?: 0)
            TripStateMachine.instance.dispatch(OnRateRideSubmittedEvent::class.java)

            val activity = mediator.activity
            // With no activity the request is never sent, although the analytics and the submitted
            // event have already gone out.
            if (activity == null) return@launch

            var rateSubmittedResult: FeedbackViewModel.Companion.RateSubmittedResult

            try {
                // The closure does the submit work on Dispatchers.IO; its result carries the ride
                // id, the options and the showingRate flag passed to the result dialog.
                rateSubmittedResult = withContext(
                    Dispatchers.IO,
                    FeedbackDialogManagerShowRateYourRideDialogOnRateSubmitResultClosure1x1x1(
                        model, parcel, rate, comment, labels, selectedTipPos, customAmount
                    )
                )
                FeedbackDialogManager.showRideFeedbackResult(
                    manager, activity, model,
                    rateSubmittedResult.rideId,
                    rateSubmittedResult.options,
                    rateSubmittedResult.showingRate
                )
            } catch (e: AuthError) {
                // Auth errors go to the state machine and no dialog is shown here.
                TripStateMachine.instance.dispatch(AuthErrorEvent::class.java, e)
            } catch (e: NoSuchRide) {
                // NoSuchRide and RideStatusError behave the same way: a message dialog whose
                // button runs the failure callback.
                DialogUtils.showMessageDialogWithAction(
                    activity, e.message,
                    DialogInterface.OnClickListener { _, _ ->
                        manager.onRideFeedbackResultFailed(activity, model)
                    }
                )
            } catch (e: RideStatusError) {
                DialogUtils.showMessageDialogWithAction(
                    activity, e.message,
                    DialogInterface.OnClickListener { _, _ ->
                        manager.onRideFeedbackResultFailed(activity, model)
                    }
                )
            } catch (e: TException) {
                activity.showErrorDialog(e,
                    DialogInterface.OnClickListener { _, _ ->
                        manager.onRideFeedbackResultFailed(activity, model)
                    }
                )
            } catch (e: APIError) {
                // Unlike the other errors, tapping here only hides the rate dialog's progress, and
                // only if that dialog is still shown; the failure callback is not called.
                activity.showErrorDialog(e,
                    DialogInterface.OnClickListener { _, _ ->
                        FeedbackDialogManager.apply {
                            if (isRateDialogShown(manager)) {
                                getRateYourRideDialog(manager)?.hideProgress()
                            }
                        }
                    }
                )
            }

            // The flag starts as true and is handed to the tip coroutine, so both share one
            // mutable value.
            val shouldFinallyDismissDialog = AtomicReference<Boolean?>()
            shouldFinallyDismissDialog.set(true)

            // A tip is sent only when a tip option was picked and its amount is not "0"
            if (selectedTipPos != null) {
                val amount = tipAmount
                if (amount != null && amount != "0") {
                    // The tip block is launched as a child of the submit coroutine, so it does not
                    // hold up the code above it.
                    launch(
                        block = FeedbackDialogManagerShowRateYourRideDialogOnRateSubmitClosure1x1x5(
                            mediator, manager, shouldFinallyDismissDialog, activity, model,
                            selectedTipPos, customAmount, tipAmount, currency
                        )
                    )
                }
            }
        }
    }

}
