/*
 * Submits a tip through the view model inside a coroutine, then brings the rate-your-ride dialog
 * in line with the outcome. Each failure type is handled on its own: a tip exception shows a
 * message dialog, an auth error goes to the trip state machine, and an API error shows an error
 * dialog. API and illegal-state failures also clear the shared dismiss flag. The finally block
 * then disables the labels of a still-shown dialog and either dismisses it or only hides its
 * progress. Whatever value the constructor-supplied flag holds when no exception clears it decides
 * whether the dialog is dismissed.
 */
package via.rider.features.feedback

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import via.rider.activities.ViaRiderBaseActivity
import via.rider.frontend.error.AuthError
import via.rider.infra.frontend.error.APIError
import via.rider.interfaces.PaymentView
import via.rider.statemachine.TripStateMachine
import via.rider.statemachine.events.AuthErrorEvent
import via.rider.util.DialogUtils

/**
 * Coroutine used for submitting the tip value.
 */
internal class FeedbackDialogManagerShowRateYourRideDialogOnRateSubmitClosure1x1x5(private val mediator: PaymentView,
                                  private val dialogManager: FeedbackDialogManager,
                                  private val shouldFinallyDismissDialog: AtomicReference<Boolean?>,
                                  private val activity: ViaRiderBaseActivity,
                                  private val viewModel: FeedbackViewModel,
                                  private val selectedTipPos: Int?,
                                  private val customAmount: Int?,
                                  private val tipAmount: String?,
                                  private val currency: String) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            viewModel.submitTip(mediator, selectedTipPos, customAmount, tipAmount, currency)
        } catch (e: TipSubmissionException) {
            // The exception's own message is shown in a plain dialog; the dismiss flag is left as
            // it was.
            DialogUtils.showMessageDialog(mediator.activity, e.exceptionMessage)
        } catch (e: AuthError) {
            // The flag is not cleared here, so finally may still dismiss the dialog after progress
            // is hidden.
            TripStateMachine.instance.dispatch(AuthErrorEvent::class.java, e)
            if (dialogManager.isRateDialogShown) {
                dialogManager.rateYourRideDialog?.hideProgress()
            }
        } catch (e: APIError) {
            // Clearing the flag makes finally keep the dialog open instead of dismissing it.
            shouldFinallyDismissDialog.set(false)
            dialogManager.rateYourRideDialog?.hideProgress()
            mediator.activity?.showErrorDialog(e, null)
        } catch (e: IllegalStateException) {
            shouldFinallyDismissDialog.set(false)
        } finally {
            if (dialogManager.isRateDialogShown) {
                dialogManager.rateYourRideDialog?.setLabelsState(false)
                // The reference is nullable, so a null flag counts like false and only hides
                // progress.
                if (shouldFinallyDismissDialog.get() == true) {
                    // While the activity is finishing, the dialog is neither dismissed nor has its
                    // progress hidden.
                    if (!activity.isFinishing) {
                        dialogManager.dismissRateYourRideDialog()
                    }
                } else {
                    dialogManager.rateYourRideDialog?.hideProgress()
                }
            }
        }
    }

}
