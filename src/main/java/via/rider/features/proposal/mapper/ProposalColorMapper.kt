package via.rider.features.proposal.mapper

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import via.rider.features.proposal.model.LineColor

object ProposalColorMapper {

    /**
     * Creates a [LineColor] from a hex color string.
     */
    fun fromLineColor(lineColor: String?): LineColor? {
        // The literal text "null" is treated as absent, the same as a null or empty value.
        if (lineColor.isNullOrEmpty() || lineColor == "null") return null
        return try {
            val color = Color(AndroidColor.parseColor(lineColor))
            buildColorScheme(color)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Determines the text color for the given background: white when its contrast ratio
     * against the background is at least 4.5:1, black otherwise.
     */
    fun buildColorScheme(primaryColor: Color): LineColor {
        // Calculate the contrast ratio between white and primary color.
        // If contrast is insufficient, use black instead.
        return LineColor(
            lineColor = primaryColor,
            contentColor = if (ColorUtils.calculateContrast(Color.White.toArgb(), primaryColor.toArgb()) >= 4.5) {
                Color.White
            } else {
                Color.Black
            },
        )
    }
}
