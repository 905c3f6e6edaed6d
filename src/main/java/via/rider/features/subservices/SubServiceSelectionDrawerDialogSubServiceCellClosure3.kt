/*
 * Draws a sub-service's icon centered in a square container whose size, corner radius and
 * background colour come from the design-system theme.
 */
package via.rider.features.subservices

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import via.rider.features.subservices.models.SubServiceModel

internal class SubServiceSelectionDrawerDialogSubServiceCellClosure3(
    private val model: SubServiceModel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        // Clip comes before background so the fill is cut to the rounded corners; swapped, the
        // background would be drawn square. The corner radius reuses the content spacing value.
        Box(
            modifier = Modifier
                .size(com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.iconContainerSize)
                .clip(RoundedCornerShape(com.pelvevan.design_system.ViaDesignSystemTheme.dimensions.contentSpacing))
                .background(com.pelvevan.design_system.ViaDesignSystemTheme.colors.iconBackground),
            contentAlignment = Alignment.Center,
        ) {
            SubServiceIcon(model = model)
        }
    }
}
