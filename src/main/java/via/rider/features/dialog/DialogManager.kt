/*
 * Queues dialog models, releases them one at a time through a shared flow, and shows Compose views
 * inside fragment dialogs. enqueueDialog, resume and the dismiss lambda built by showDialogModel
 * each call showNextDialogIfNeeded. That method polls the queue on the main thread and emits the
 * head to dialogFlow. The resumed and dialogShown flags decide when a model may go out. Once a
 * model is emitted, the next queued one leaves only on resume or when a sheet built by
 * showDialogModel is dismissed. The compose helpers skip the queue and show a fragment at once.
 */
package via.rider.features.dialog

import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import via.rider.activities.ViaRiderBaseActivity
import via.rider.features.dialog.models.BaseDialog2
import via.rider.features.dialog.models.SimpleDialog
import via.rider.infra.R
import via.rider.infra.logging.ViaLogger

class DialogManager(private val application: Application) {
    private val logger = ViaLogger.getLogger(DialogManager::class.java)

    /**
     * First-in, first-out list of models waiting to be emitted; entries leave only through the
     * poll in showNextDialogIfNeeded.
     */
    private val pendingDialogs: Queue<BaseDialog2> = LinkedList()

    // Track whether the app is currently resumed
    private var resumed = false

    // Track whether a dialog taken from the queue is still on screen
    private var dialogShown = false

    /**
     * Created with default arguments, so it has no replay or buffer: emit suspends until every
     * current collector takes the model, and a model emitted while nothing collects reaches no
     * collector.
     */
    private val dialogFlow = MutableSharedFlow<BaseDialog2>()

    // Method to show the next dialog in the queue

    private fun showNextDialogIfNeeded() {
        // Does not check resumed or dialogShown itself; each caller decides whether the head may
        // go out.
        if (pendingDialogs.isNotEmpty()) {
            // The coroutine runs later on the main thread, so the queue is checked again inside
            // it, because another poll may have emptied it in between.
            CoroutineScope(Dispatchers.Main).launch {
                if (pendingDialogs.peek() != null) {
                    val dialogModel = pendingDialogs.poll()
                    // Set before emit, so an enqueue that arrives while the collector handles this
                    // model leaves the new model queued.
                    dialogShown = true
                    dialogFlow.emit(dialogModel)
                }
            }
        }
    }

    // Method to enqueue and show a dialog
    fun enqueueDialog(dialogModel: BaseDialog2) {
        pendingDialogs.add(dialogModel)
        // Emits at once only when this model is the sole entry, the host is resumed and nothing is
        // on screen. For example, enqueuing a second model while the first still waits makes size
        // 2 and returns, and the second waits for resume or a dismiss.
        if (pendingDialogs.size == 1 && resumed && !dialogShown) {
            showNextDialogIfNeeded()
        }
    }

    fun getDialogFlow(): SharedFlow<BaseDialog2> {
        return dialogFlow
    }

    // Lifecycle method to pause dialog display
    fun pause() {
        resumed = false
    }

    // Lifecycle method to resume dialog display
    fun resume() {
        resumed = true
        // Models enqueued while paused stay queued until this call emits the head.
        showNextDialogIfNeeded()
    }

    fun showComposeDialog(
        activity: FragmentActivity,
        composeView: DismissibleComposeDialog,
        isCancellable: Boolean,
    ) {
        // Shows the view at once, outside the queue. It is never a singleton and has no dismiss
        // callback.
        showComposeDialogFull(
            activity = activity,
            composeView = composeView,
            isCancellable = isCancellable,
            isSingletonDialog = false,
            onDismissed = null
        )
    }

    fun showComposeDialogFull(
        activity: FragmentActivity,
        composeView: DismissibleComposeDialog,
        isCancellable: Boolean = false,
        isSingletonDialog: Boolean = false,
        onDismissed: (() -> Unit)? = null,
    ) {
        showFragmentDialog(
            fragmentManager = activity.supportFragmentManager,
            dialogView = ComposeDialogFragment(composeView, isCancellable, onDismissed),
            dialogTag = composeView.dialogTag,
            isSingletonDialog = isSingletonDialog
        )
    }

    private fun showFragmentDialog(
        fragmentManager: FragmentManager,
        dialogView: ComposeDialogFragment,
        dialogTag: String,
        isSingletonDialog: Boolean,
    ) {
        // A non-singleton dialog is always shown, even if a fragment with the same tag exists. A
        // singleton is skipped when the fragment manager already holds its tag, so a second
        // singleton with tag "x" only logs.
        if (fragmentManager.findFragmentByTag(dialogTag) == null || !isSingletonDialog) {
            logger.debug("Showing fragment dialog: $dialogTag")
            dialogView.show(fragmentManager, dialogTag)
        } else {
            logger.debug("Fragment dialog is already shown: $dialogTag")
        }
    }

    /**
     * Shows the model at once, without the queue. Its dismiss lambda removes the fragment and then
     * asks for the next queued model, which is what keeps the queue moving.
     */
    fun showDialogModel(activity: ViaRiderBaseActivity, dialogModel: BaseDialog2) {
        showFragmentDialog(
            fragmentManager = activity.supportFragmentManager,
            dialogView = ComposeDialogFragment(
                innerView = ViaBottomSheetDialog(
                    context = activity,
                    dialogModel = dialogModel,
                    dismiss = {
                        dismissDialogFragment(activity, dialogModel)
                        dialogShown = false
                        showNextDialogIfNeeded()
                    }),
                cancellable = dialogModel.isCancellable,
                onDismissed = dialogModel.onDismissed
            ),
            dialogTag = dialogModel.tag,
            isSingletonDialog = dialogModel.isSingletonDialog
        )
    }

    fun showGenericErrorDialog(
        customTag: String? = null,
        customErrorMessage: String? = null,
        customButtonText: String? = null,
        onDismissed: (() -> Unit)? = null,
    ) {
        // Each fallback applies on its own. For example, passing only customButtonText keeps the
        // generic tag and the server-error title.
        val tag = customTag ?: "generic_error_dialog"
        val title = customErrorMessage
            ?: application.resources.getString(R.string.error_server)
        val buttonText = customButtonText ?: application.resources.getString(R.string.got_it)

        // Goes through the queue, so the error waits behind earlier dialogs. The empty click
        // handler is enough because the sheet's button runs dismiss after any handler.
        enqueueDialog(
            dialogModel = SimpleDialog(
                tag,
                false,
                title = title,
                primaryButtonText = buttonText,
                onPrimaryButtonClick = {},
                onDismissed = onDismissed
            )
        )
    }

    /**
     * Returns null when no fragment carries the model's tag or when that fragment is not a
     * DialogFragment, and Unit after dismissing it.
     */
    fun dismissDialogFragment(activity: FragmentActivity, dialogModel: BaseDialog2): Unit? {
        val fragment = activity.supportFragmentManager.findFragmentByTag(dialogModel.tag)
        return (fragment as? DialogFragment)?.dismiss()
    }
}
