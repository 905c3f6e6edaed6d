package via.rider.features.trip_details.ui.options

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import via.rider.features.dialog.DismissibleComposeDialog
import via.rider.util.findFragmentActivity

@SuppressLint("ViewConstructor")
class OptionsDialog(
    context: Context,
    private val optionsDialogSettings: OptionsSettings
) : DismissibleComposeDialog(context, null) {
    override val dialogTag: String
        get() = "OptionsDialog"

    @Composable
    override fun Content() {
        // Quietly does nothing when the context yields no FragmentActivity.
        fun dismiss() {
            val activity = context.findFragmentActivity() ?: return
            dismissDialog(activity)
        }

        // Releases the composition once the dialog view leaves the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        // Each settings subtype picks one option set, and both share the same dismiss action.
        when (optionsDialogSettings) {
            is OptionsSettings.CancelOptionsSettings -> {
                CancelOptions(
                    cancellationSource = optionsDialogSettings.cancellationSource,
                    viewModel = optionsDialogSettings.viewModel,
                    dismissDialog = ::dismiss
                )
            }

            is OptionsSettings.ShareCancelOptionsSettings -> {
                showShareCancelOptions(
                    viewModel = optionsDialogSettings.viewModel,
                    dismissDialog = ::dismiss
                )
            }
        }
    }
}
