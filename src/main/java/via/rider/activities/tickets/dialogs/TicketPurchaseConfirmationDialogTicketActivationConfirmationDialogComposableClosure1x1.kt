/*
 * Keeps a dialog open only until a purchase completes, for as long as the activity stays started.
 * It collects the view model's purchase-complete flow, and each true value dismisses the dialog
 * through onDismiss and then clears the flag.
 */
package via.rider.activities.tickets.dialogs

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import via.rider.activities.tickets.RemoteTicketsViewModel

// While the activity is at least started, calls onDismiss and resets the flag each time the view model reports true
internal class TicketPurchaseConfirmationDialogTicketActivationConfirmationDialogComposableClosure1x1(
    private val activity: FragmentActivity,
    private val viewModel: RemoteTicketsViewModel,
    private val onDismiss: (dialog: FragmentActivity) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * repeatOnLifecycle suspends until the activity is destroyed. It cancels the collection when
     * the activity drops below STARTED and starts it again when it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        activity
            .repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel
                    .getPurchaseCompleteFlow()
                    .collect { activated ->
                        if (activated) {
                            onDismiss(activity)
                            // The reset comes after onDismiss has returned, so the flag stays true
                            // while the dismissal runs.
                            viewModel.resetPurchaseComplete()
                        }
                    }
            }
}
