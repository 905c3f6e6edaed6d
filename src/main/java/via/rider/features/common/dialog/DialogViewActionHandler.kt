/*
 * Shows the dialog carried by a named view action on the given activity and reports it to a
 * DialogHost. handleViewAction picks the path by action name. One path shows an
 * ArgumentsDialogFragment through ActivityDialogUtils, and the other shows a plain DialogFragment
 * with showNow. On either path, dismissal calls the host's onDismissed and then clears the
 * action's payload.
 */
package via.rider.features.common.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import via.rider.dialog.dialogs.ArgumentsDialogFragment
import via.rider.infra.logging.ViaLogger
import via.rider.util.ActivityDialogUtils
import via.smvvm.NamedPayload

/**
 * A null previousDialogFragment means the alert path always shows its dialog.
 */
class DialogViewActionHandler(
    private val viewAction: NamedPayload<*>,
    private val previousDialogFragment: DialogFragment?,
    private val activity: FragmentActivity,
    private val dialogHolder: DialogHost
) {

    companion object {
        private val LOGGER = ViaLogger.getLogger(DialogViewActionHandler::class.java)

        /**
         * The dialogInterface argument is unused. This does the same steps as
         * onDialogFragmentDismissed and differs only in its log text.
         */
        private fun onAlertDialogDismissed(handler: DialogViewActionHandler, dialogInterface: DialogInterface) {
            LOGGER.debug("Dismissing alert dialog fragment")
            handler.dialogHolder.onDismissed()
            handler.viewAction.clearPayload()
        }

        private fun onDialogFragmentDismissed(handler: DialogViewActionHandler, dialogInterface: DialogInterface) {
            LOGGER.debug("Dismissing dialog fragment")
            handler.dialogHolder.onDismissed()
            handler.viewAction.clearPayload()
        }
    }

    private fun showAlertDialog() {
        // If the payload is not an ArgumentsDialogFragment, the method returns without logging.
        val alertDialog = viewAction.payload as? ArgumentsDialogFragment ?: return

        LOGGER.debug("View action show dialog is called")

        // When the new dialog is equivalent to the previous one, nothing is shown and the host is
        // not notified.
        if (previousDialogFragment == null || !alertDialog.isEquivalentTo(previousDialogFragment)) {
            val dialog = ActivityDialogUtils.showDialogIfNotFinishing(activity, alertDialog)
            dialog?.addDismissListener { dialogInterface -> onAlertDialogDismissed(this, dialogInterface) }
            // Nothing is shown to the host if showDialogIfNotFinishing returned null.
            dialog?.let { dialogHolder.showDialogFragment(it) }
        }
    }

    private fun showApiErrorDialog() {
        val dialogFragment = viewAction.payload as? DialogFragment ?: return
        // The dismiss listener is set after showNow(), which runs the transaction at once so the
        // fragment has already created its dialog. It replaces the fragment's own listener, so it
        // passes the dismissal on to the fragment first.
        dialogFragment.showNow(activity.supportFragmentManager, "dialog fragment")
        dialogFragment.dialog?.setOnDismissListener {
            dialogFragment.onDismiss(it)
            onDialogFragmentDismissed(handler = this, dialogInterface = it)
        }
        // Unlike the alert path, the host is notified here on every call, whatever happened to the
        // dialog.
        dialogHolder.showDialogFragment(dialogFragment)

    }

    fun handleViewAction() {
        // Names must match exactly. Any other name only logs the payload and shows nothing.
        when (viewAction.name) {
            "SHOW_ALERT_DIALOG_ACTION" -> showAlertDialog()
            "show_api_error_action" -> showApiErrorDialog()
            else -> LOGGER.debug("Unsupported viewActionPayload ${viewAction.payload}")
        }
    }
}
