/*
 * Shows a ready-made Compose view as a dialog fragment's content. onCreateDialog builds the dialog
 * and ties its cancel and back behaviour to cancellable. onCreateView returns the view passed to
 * the constructor, and onDestroyView drops it. onDismiss then runs the optional onDismissed
 * callback.
 */
package via.rider.features.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.DialogFragment
import ridewithvia.mts.maricopamet.R

class ComposeDialogFragment(
    innerView: AbstractComposeView?,
    internal val cancellable: Boolean,
    private val onDismissed: (() -> Unit)?
) : DialogFragment() {
    /**
     * Starts as the constructor's view and is set to null in onDestroyView.
     */
    private var composeView: AbstractComposeView? = innerView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = ComponentDialog(context, R.style.NonFloatingDialogStyle)
        dialog.setCancelable(cancellable)
        // While this callback is enabled it takes every back press: the dialog closes only when
        // cancellable is true, and otherwise back does nothing.
        dialog.onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (cancellable) {
                        dismiss()
                    }
                }
            }
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView!!
    }

    override fun onDestroyView() {
        composeView = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }
}
