/*
 * Renders a reason row's label by showing the reason's title as Text, with color and style taken
 * from the design system theme.
 */
package via.rider.features.cancellation.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.pelvevan.design_system.ViaDesignSystemTheme
import via.rider.features.cancellation.CancellationReasonModel

// Label content of a reason row.
internal class CancellationReasonSelectionDialogCancellationReasonsColumnClosure1x1x1x2(
    private val reason: CancellationReasonModel,
) : @Composable () -> Unit {
    /**
     * The class implements a composable function type, so its invoke override must also be
     * composable to call Text.
     */
    @Composable
    override fun invoke() {
        Text(
            text = reason.title,
            color = ViaDesignSystemTheme.colors.primaryText,
            style = ViaDesignSystemTheme.labels.title,
        )
    }
}
