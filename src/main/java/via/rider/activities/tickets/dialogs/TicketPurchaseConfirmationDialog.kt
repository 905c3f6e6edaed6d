package via.rider.activities.tickets.dialogs

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import via.rider.features.dialog.DismissibleComposeDialog

/**
 * The total price string is shown exactly as passed in; this class does no formatting.
 */
class TicketPurchaseConfirmationDialog(
    context: Context,
    attrs: AttributeSet?,
    private val formattedTotalPrice: String,
    private val onPurchaseConfirmedByUser: () -> Unit,
    private val onPurchaseCancelledByUser: () -> Unit,
) : DismissibleComposeDialog(context, attrs) {
    @Composable
    override fun Content() {
        // The composition is disposed once the view leaves the window, so state does not outlive
        // the dialog.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

        // The dialog is dismissed before the cancel callback runs.
        val onDismiss: (FragmentActivity) -> Unit = { activity ->
            dismissDialog(activity)
            onPurchaseCancelledByUser()
        }

        showTicketActivationConfirmation(formattedTotalPrice, onPurchaseConfirmedByUser, onDismiss)
    }

    /**
     * This tag identifies the dialog instance, so it must stay unique among dialogs.
     */
    override val dialogTag: String = "ticket_purchase_confirmation_dialog"
}
