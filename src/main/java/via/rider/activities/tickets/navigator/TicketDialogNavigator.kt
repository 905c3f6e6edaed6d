/*
 * Shows the ticket purchase and activation confirmation dialogs through a DialogManager, passing
 * the caller's confirm and cancel callbacks straight into each dialog. The activity is both the
 * host given to the manager and the first dialog argument, and the second dialog argument is
 * always null.
 */
package via.rider.activities.tickets.navigator

import androidx.fragment.app.FragmentActivity
import via.rider.activities.tickets.dialogs.TicketActivationConfirmationDialog
import via.rider.activities.tickets.dialogs.TicketPurchaseConfirmationDialog
import via.rider.features.dialog.DialogManager

class TicketDialogNavigator(
    private val dialogManager: DialogManager
) {
    /**
     * Expects a price string that is already formatted; no formatting happens here.
     */
    fun showPurchaseConfirmationDialog(
        activity: FragmentActivity,
        formattedTotalPrice: String,
        onUserConfirmed: () -> Unit,
        onUserCancelled: () -> Unit
    ) {
        dialogManager.showComposeDialogFull(
            activity,
            TicketPurchaseConfirmationDialog(
                activity,
                null,
                formattedTotalPrice,
                onUserConfirmed,
                onUserCancelled
            ),
        )
    }

    /**
     * ticketDuration is passed to the dialog as display text without change.
     */
    fun showActivationConfirmationDialog(
        activity: FragmentActivity,
        ticketDuration: String,
        onUserConfirmed: () -> Unit,
        onUseCancelled: () -> Unit
    ) {
        dialogManager.showComposeDialogFull(
            activity,
            TicketActivationConfirmationDialog(
                activity,
                null,
                ticketDuration,
                onUserConfirmed,
                onUseCancelled
            )
        )
    }
}
