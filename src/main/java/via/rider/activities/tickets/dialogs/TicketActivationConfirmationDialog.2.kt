/*
 * Shows a Compose dialog asking the user to confirm activating a ticket of the given duration.
 * Content hands ticketActivationDialog the confirm callback unchanged, but wraps the cancel path
 * so that the dialog is dismissed before onActivationCancelledByUser runs.
 */
package via.rider.activities.tickets.dialogs

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import via.rider.features.dialog.DismissibleComposeDialog

class TicketActivationConfirmationDialog(context: Context,
                                          attrs: AttributeSet?,
                                          private val ticketDuration: String,
                                          private val onActivationConfirmedByUser: () -> Unit,
                                          private val onActivationCancelledByUser: () -> Unit)
    : DismissibleComposeDialog(context, attrs) {

    override val dialogTag: String
        get() = "ticket_purchase_confirmation_dialog"

    @Composable
    override fun Content() {
        // Disposes the composition as soon as the view is detached from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // Keying remember on this keeps one lambda per dialog instance across recompositions.
        val viewAction: (FragmentActivity) -> Unit = remember(this) {
            { activity: FragmentActivity ->
                dismissDialog(activity)
                onActivationCancelledByUser()
            }
        }
        // The confirm callback is passed straight through, so this code does not dismiss the
        // dialog on confirmation itself.
        ticketActivationDialog(ticketDuration, onActivationConfirmedByUser, viewAction)
    }
}
