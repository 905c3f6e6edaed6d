package via.rider.features.idle

import android.content.res.Resources
import via.rider.features.dialog.DialogManager
import via.rider.infra.R
import via.rider.infra.frontend.error.APIError

/**
 * Shows the dialogs of the idle (home) screen.
 */
class IdleNavigator(
    private val dialogManager: DialogManager,
    private val resources: Resources,
) {
    /**
     * Shows an error dialog for [error]: a server error with a message shows that message, any
     * other error the generic server error text. [onDismissed] runs when the dialog is closed.
     */
    fun showError(error: Throwable, onDismissed: () -> Unit) {
        val message =
            (error as? APIError)?.message?.takeIf { it.isNotBlank() }
                ?: resources.getString(R.string.error_server)
        dialogManager.showGenericErrorDialog(
            customErrorMessage = message,
            onDismissed = onDismissed,
        )
    }
}
