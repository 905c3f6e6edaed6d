/*
 * Shows a bottom-sheet dialog that asks the user to confirm a ticket activation, with a title, a
 * message that includes the ticket duration, and Cancel and Confirm buttons. Content wraps
 * dismissal in one callback, which first dismisses the dialog through the owning activity and then
 * calls the cancelled callback, and passes it to renderConfirmationDialog. That function finds the
 * hosting FragmentActivity from the composition context. If there is none, it renders nothing.
 * Otherwise it gives the same callback to the sheet's own dismissal and to the content's buttons.
 */
package via.rider.activities.tickets.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.pelvevan.design_system.ViaDesignSystemTheme
import com.pelvevan.design_system.atom.CtaButtonDefaults
import com.pelvevan.design_system.atom.PlexCtaButton
import via.rider.features.dialog.BottomSheetDialog
import via.rider.util.findFragmentActivity
import ridewithvia.mts.maricopamet.R
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewCompositionStrategy
import via.rider.features.dialog.DismissibleComposeDialog

/**
 * Lays out the sheet body as a full-width column that stacks its children toward the bottom. The
 * activity is passed in only so the button handlers can hand it to onDismiss, which needs it to
 * close the dialog.
 */
@Composable
private fun renderConfirmationContent(
    activity: FragmentActivity,
    ticketDuration: String,
    onDismiss: (FragmentActivity) -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title has no bottom padding, so the gap below it comes only from the message's top
        // padding.
        Text(
            text = stringResource(R.string.ticket_activation_confirmation_title),
            modifier =
                Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                    top = ViaDesignSystemTheme.dimensions.titleTopPadding(),
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                ),
            style = ViaDesignSystemTheme.labels.titleStyle(),
        )

        // ticketDuration is passed as the format argument to the message string resource.
        Text(
            text =
                stringResource(
                    R.string.ticket_activation_confirmation_message,
                    ticketDuration,
                ),
            modifier =
                Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                    top = ViaDesignSystemTheme.dimensions.messageTopPadding(),
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                    bottom = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                ),
            style = ViaDesignSystemTheme.labels.bodyStyle(),
        )

        Row(
            modifier =
                Modifier.padding(
                    start = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                    end = ViaDesignSystemTheme.dimensions.horizontalPadding(),
                    bottom = ViaDesignSystemTheme.dimensions.buttonSpacing(),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons use weight 1f, so they split the row's width equally once the spacer's
            // share is taken.
            PlexCtaButton(
                text = stringResource(R.string.cancel),
                modifier = Modifier.weight(1f),
                colors = CtaButtonDefaults.secondaryButtonColors(),
                onClick = { onDismiss(activity) },
            )
            // The spacer has no size of its own, so its padding on all sides sets the gap. For
            // example, a buttonSpacing of 8dp gives a 16dp horizontal gap between the buttons.
            Spacer(modifier = Modifier.padding(ViaDesignSystemTheme.dimensions.buttonSpacing()))
            // Confirm runs onConfirm first and then the shared onDismiss path, so the dialog
            // closes only after the confirmation callback has returned.
            PlexCtaButton(
                text = stringResource(R.string.confirm),
                modifier = Modifier.weight(1f),
                colors = CtaButtonDefaults.primaryButtonColors(),
                onClick = {
                    onConfirm()
                    onDismiss(activity)
                },
            )
        }
    }
}

@Composable
private fun renderConfirmationDialog(
    ticketDuration: String,
    onConfirm: () -> Unit,
    onDismiss: (FragmentActivity) -> Unit,
) {
    val currentContext = LocalContext.current
    // With no FragmentActivity in the context chain, the composable returns before drawing
    // anything, because both the sheet's dismissal and the buttons need an activity.
    val activity: FragmentActivity = currentContext.findFragmentActivity() ?: return

    // isCancellable is true, and the sheet's dismiss callback goes to the same onDismiss that the
    // Cancel button uses.
    BottomSheetDialog(
        dismiss = { onDismiss(activity) },
        isCancellable = true,
        content = {
            renderConfirmationContent(
                activity,
                ticketDuration,
                onDismiss,
                onConfirm,
            )
        },
        backgroundColor = ViaDesignSystemTheme.colors.backgroundColor(),
    )
}

/**
 * The duration text and both callbacks are held as properties and read each time Content composes.
 */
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
        // Disposes the composition when the view detaches from its window, so the composition does
        // not outlive the dialog's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // remember keyed on this dialog instance keeps a single lambda identity across
        // recompositions, so children don't receive a new parameter on each pass.
        val viewAction: (FragmentActivity) -> Unit = remember(this) {
            { activity: FragmentActivity ->
                dismissDialog(activity)
                // Dismissal is requested before the cancelled callback runs.
                onActivationCancelledByUser()
            }
        }
        renderConfirmationDialog(ticketDuration, onActivationConfirmedByUser, viewAction)
    }
}
