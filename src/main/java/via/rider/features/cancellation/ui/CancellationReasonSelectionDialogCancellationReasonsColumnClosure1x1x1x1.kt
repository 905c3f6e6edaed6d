package via.rider.features.cancellation.ui

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import via.rider.features.cancellation.CancellationReasonModel

// Click handler of a reason row: reports the selection, then dismisses if the activity is still alive.
internal class CancellationReasonSelectionDialogCancellationReasonsColumnClosure1x1x1x1(
    private val onReasonSelected: ((CancellationReasonModel) -> Unit)?,
    private val reason: CancellationReasonModel,
    private val activity: WeakReference<FragmentActivity>,
    private val onDismiss: ((FragmentActivity) -> Unit)?,
) : () -> Unit {
    /**
     * Selection is reported before the dismiss, so the caller sees the chosen reason while the
     * dialog is still open.
     */
    override fun invoke() {
        onReasonSelected?.invoke(reason)
        // Once the activity has been collected the dismiss is skipped, though the selection has
        // already been reported.
        activity.get()?.let { dismissedActivity -> onDismiss?.invoke(dismissedActivity) }
    }
}
