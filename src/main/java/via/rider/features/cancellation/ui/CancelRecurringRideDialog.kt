/*
 * Hosts a Compose dialog for cancelling a recurring ride: it passes the message, the optional fee
 * text and the cancel callback to CancelRecurringRideDialogComposable, and it routes that
 * composable's dismiss request to dismissDialog with the activity the composable supplies.
 */
package via.rider.features.cancellation.ui

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity

import via.rider.features.dialog.DismissibleComposeDialog

class CancelRecurringRideDialog(
    context: Context,
    attrs: AttributeSet? = null,
    private val dialogMessage: String,
    private val cancellationFee: String?,
    private val onCancelRide: (Boolean) -> Unit,
) : DismissibleComposeDialog(context, attrs) {
    /**
     * Secondary constructor for creating the dialog in code without an AttributeSet; it passes
     * null attrs to the primary constructor.
     */
    constructor(
        context: Context,
        dialogMessage: String,
        cancellationFee: String?,
        onCancelRide: (Boolean) -> Unit
    ) : this(context, null, dialogMessage, cancellationFee, onCancelRide)

    @Composable
    override fun Content() {
        // Disposes the composition when the view detaches from its window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        CancelRecurringRideDialogComposable(
            dialogMessage = dialogMessage,
            cancellationFee = cancellationFee,
            onCancelRide = onCancelRide,
            onDismiss = { activity -> dismissDialog(activity) }
        )
    }

    override val dialogTag: String
        get() = "CancelRecurringRideDialog"
}
