/*
 * Draws a sub-service's title with the theme's title label style, padded by the content spacing on
 * the sides and by the text vertical spacing above and below.
 */
package via.rider.features.subservices

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import via.rider.features.subservices.models.SubServiceModel

internal class SubServiceSelectionDrawerDialogSubServiceCellClosure5(
    private val model: SubServiceModel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // copy keeps every other attribute of the title label style and only swaps its colour for
        // the theme's title text colour.
        androidx.compose.material.Text(
            text = model.title,
            modifier = Modifier
                .padding(
                    horizontal = com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.contentSpacing,
                    vertical = com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.textVerticalSpacing
                ),
            style = com.pelvevan.design_system.ViaDesignSystemTheme.labels.titleLabel
                .copy(color = com.pelvevan.design_system.ViaDesignSystemTheme.colors.titleTextColor),
        )
    }
}
