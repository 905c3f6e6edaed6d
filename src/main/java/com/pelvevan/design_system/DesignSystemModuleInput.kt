/*
 * Declares what a design system source must supply, and picks the day or night palette from the
 * context's current UI mode.
 */
package com.pelvevan.design_system

import android.content.Context
import android.content.res.Configuration

interface DesignSystemModuleInput {

    fun getColors(context: Context): ColorPalette {
        // Only the night bits of uiMode are compared: UI_MODE_NIGHT_YES selects nightThemeColors,
        // while NO or UNDEFINED fall through to the day colors.
        val isDarkMode =
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return if (isDarkMode) {
            colorsProvider.nightThemeColors
        } else {
            colorsProvider.dayThemeColors
        }
    }

    val colorsProvider: ViaColorsProvider

    val dimensions: Dimensions

    val elevation: Elevation

    val labels: Typography

}
