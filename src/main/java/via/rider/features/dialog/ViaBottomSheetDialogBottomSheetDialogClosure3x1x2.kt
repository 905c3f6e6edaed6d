/*
 * Wraps composable content as a composable function; each invocation calls the stored content
 * directly in the current composition.
 */
package via.rider.features.dialog

import androidx.compose.runtime.Composable

internal class ViaBottomSheetDialogBottomSheetDialogClosure3x1x2(private val content: @Composable () -> Unit) :
    @Composable () -> Unit {

    @Composable
    override fun invoke() {
        this@ViaBottomSheetDialogBottomSheetDialogClosure3x1x2.content.invoke()
    }
}
