/*
 * Exposes the active palette, dimensions, elevation and typography to composables by reading the
 * current value of each local holder.
 */
package com.pelvevan.design_system

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ViaDesignSystemTheme {

    /**
     * These getters are composable, so they can be called only from composable code.
     */
    val colors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = localColors.current

    val dimensions: Dimensions
        @Composable
        @ReadOnlyComposable
        get() = localDimensions.current

    val elevation: Elevation
        @Composable
        @ReadOnlyComposable
        get() = localElevations.current

    val labels: Typography
        @Composable
        @ReadOnlyComposable
        get() = localTypography.current

}
