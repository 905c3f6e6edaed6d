package via.rider.features.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import via.rider.features.dialog.models.BaseDialog2

class ViaBottomSheetDialog(
    context: Context,
    attrs: AttributeSet? = null,
    val dialogModel: BaseDialog2,
    val dismiss: () -> Unit,
    val content: (@Composable () -> Unit)? = null,
) : AbstractComposeView(context, attrs) {

    @Composable
    override fun Content() {
        // Set on every composition; disposes the composition when the view leaves the window
        // rather than when the fragment's lifecycle ends.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        BottomSheetDialogForModel(dialogModel, dismiss, content)

        // Back is handled only for cancellable models; otherwise back press isn't consumed here.
        if (dialogModel.isCancellable) {
            BackHandler { dismiss() }
        }
    }
}
