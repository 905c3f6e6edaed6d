/*
 * Supplies design-system values to Compose through static composition locals and reads them back
 * through ViaDesignSystemTheme. ViaTheme can initialize DesignSystemModule first, then provides
 * colours chosen for the current context. Typography, dimensions and elevations are provided again
 * with the values already in scope. When no provider above sets them, their defaults are read from
 * DesignSystemModule.getInstance().
 */
package com.pelvevan.design_system

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext

/**
 * When no ViaTheme is above the reader, this default gives the day colours whatever the context.
 */
val LocalColors = staticCompositionLocalOf { DesignSystemModule.getInstance().colorsProvider.dayThemeColors }

val LocalElevations = staticCompositionLocalOf { DesignSystemModule.getInstance().elevation }

val LocalDimensions = staticCompositionLocalOf { DesignSystemModule.getInstance().dimensions }

val LocalTypography = staticCompositionLocalOf { DesignSystemModule.getInstance().labels }

@Composable
fun ViaTheme(
    designSystemModuleInput: DesignSystemModuleInput? = null,
    content: @Composable () -> Unit
) {
    // This has to run before getInstance below, so that the palette is built from the given input.
    if (designSystemModuleInput != null) {
        DesignSystemModule.initialize(designSystemModuleInput)
    }

    val palette = DesignSystemModule.getInstance().getColors(LocalContext.current)
    // remember keeps one ColorPalette instance across recompositions, and copyFrom writes the
    // latest palette into it, so the same object is provided each time.
    val colorPalette = remember { palette.copy() }
    colorPalette.copyFrom(palette)

    // Providing each local's current value keeps anything an outer provider set, rather than
    // resetting it to the module defaults.
    CompositionLocalProvider(
        LocalColors provides colorPalette,
        LocalTypography provides LocalTypography.current,
        LocalDimensions provides LocalDimensions.current,
        LocalElevations provides LocalElevations.current
    ) {
        content()
    }
}

object ViaDesignSystemTheme {

    val colors: ColorPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val dimensions: Dimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

    val elevation: Elevation
        @Composable
        @ReadOnlyComposable
        get() = LocalElevations.current

    val labels: Typography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    /**
     * The same values under the other names the screens read them by.
     */
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val spacing: Dimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

    val sizes: Dimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

}
