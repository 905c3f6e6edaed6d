package com.pelvevan.design_system

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

val LocalColors = staticCompositionLocalOf { DesignSystemModule.instance.colorsProvider.colorPalette }

val LocalElevations = staticCompositionLocalOf { DesignSystemModule.instance.elevation }

val LocalDimensions = staticCompositionLocalOf { DesignSystemModule.instance.dimensions }

val LocalTypography = staticCompositionLocalOf { DesignSystemModule.instance.labels }

@Composable
fun ViaTheme(
    designSystemModuleInput: DesignSystemModuleInput? = null,
    content: @Composable () -> Unit
) {
    // Initialization runs on every composition in which an input is supplied.
    if (designSystemModuleInput != null) {
        DesignSystemModule.initialize(designSystemModuleInput)
    }

    val palette = DesignSystemModule.instance.colorsProvider.colorPalette
    // The remembered copy keeps one palette instance across recompositions. copyFrom then
    // refreshes its values in place from the module palette.
    val colorPalette = remember { palette.copy() }
    colorPalette.copyFrom(palette)

    // The other locals provide their current values again, so only the colors are replaced here.
    CompositionLocalProvider(
        LocalColors provides colorPalette,
        LocalTypography provides LocalTypography.current,
        LocalDimensions provides LocalDimensions.current,
        LocalElevations provides LocalElevations.current
    ) {
        content()
    }
}
