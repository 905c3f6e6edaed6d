/*
 * Pairs the day and night palettes that DesignSystemModuleInput.getColors chooses between.
 */
package com.pelvevan.design_system

data class ViaColorsProvider(
    val dayThemeColors: ColorPalette,
    val nightThemeColors: ColorPalette,
)
