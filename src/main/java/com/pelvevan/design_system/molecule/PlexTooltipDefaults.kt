/*
 * Supplies the tooltip's padding and rounded corner shape. Each value is rebuilt from
 * ViaDesignSystemTheme dimensions whenever its composable getter is read, so these getters can
 * only be used during composition.
 */
package com.pelvevan.design_system.molecule

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import com.pelvevan.design_system.ViaDesignSystemTheme

object PlexTooltipDefaults {

    val defaultPadding: PaddingValues
        @Composable get() = PaddingValues(ViaDesignSystemTheme.dimensions.tooltipPadding())

    val tooltipShape: Shape
        @Composable get() = RoundedCornerShape(ViaDesignSystemTheme.dimensions.tooltipCornerRadius())
}
