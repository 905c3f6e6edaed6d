/*
 * Draws a sub-service's description with the theme's description label style and colour, or draws
 * nothing at all when the description is empty.
 */
package via.rider.features.subservices

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import via.rider.features.subservices.models.SubServiceModel

internal class SubServiceSelectionDrawerDialogSubServiceCellClosure6(
    private val model: SubServiceModel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // An empty string makes takeIf return null, so no Text is composed and none of its padding
        // takes up space.
        model.description
            .takeIf { it.isNotEmpty() }
            ?.let { description ->
                androidx.compose.material.Text(
                    text = description,
                    modifier = Modifier
                        .padding(
                            start = com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.contentSpacing,
                            top = com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.descriptionTopSpacing,
                            end = com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.contentSpacing,
                            bottom = com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.textVerticalSpacing
                        ),
                    style = com.pelvevan.design_system.ViaDesignSystemTheme.labels.descriptionLabel
                        .copy(color = com.pelvevan.design_system.ViaDesignSystemTheme.colors.descriptionTextColor),
                )
            }
    }
}
