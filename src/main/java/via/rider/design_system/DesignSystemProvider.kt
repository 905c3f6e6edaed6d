/*
 * Supplies the app's design-system inputs: colors come from the inherited default lookup, while
 * the colors provider pairs lightPalette for the day theme with darkPalette for the night theme.
 * Typography, dimensions and elevation come from the app's own classes, and every getter builds a
 * new object each time it is read.
 */
package via.rider.design_system

import android.content.Context
import com.pelvevan.design_system.ColorPalette
import com.pelvevan.design_system.Dimensions
import com.pelvevan.design_system.DesignSystemModuleInput
import com.pelvevan.design_system.Elevation
import com.pelvevan.design_system.Typography
import com.pelvevan.design_system.ViaColorsProvider

class DesignSystemProvider: DesignSystemModuleInput {
    override fun getColors(context: Context): ColorPalette {
        return super.getColors(context)
    }
    override val colorsProvider: ViaColorsProvider
        get() =  ViaColorsProvider(dayThemeColors = lightPalette, nightThemeColors = darkPalette)
    override val labels: Typography
        get() = TypographyStyles()

    override val dimensions: Dimensions
        get() = DesignDimensions()

    override val elevation: Elevation
        get() = DesignRadii()
}
