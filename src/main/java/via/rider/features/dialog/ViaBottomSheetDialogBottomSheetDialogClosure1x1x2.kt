/*
 * Bundles a dialog model, a dismiss action and optional content into a composable function that
 * passes all three to GetContentForType each time it is invoked.
 */
package via.rider.features.dialog

import androidx.compose.runtime.Composable
import via.rider.features.dialog.models.BaseDialog2

internal class ViaBottomSheetDialogBottomSheetDialogClosure1x1x2(
    private val dialogModel: BaseDialog2,
    private val dismiss: () -> Unit,
    private val content: (@Composable () -> Unit)?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        GetContentForType(dialogModel, dismiss, content)
    }
}
