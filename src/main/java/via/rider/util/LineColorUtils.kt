/*
 * Returns a line colour as an ARGB int: null or empty input takes the design system's line colour,
 * and other strings go through Color.parseColor, which throws on unparseable input.
 */
package via.rider.util

import android.content.Context
import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.pelvevan.design_system.DesignSystemModule

object LineColorUtils {
    @JvmStatic
    fun parseLineColor(context: Context, lineColorHex: String?): Int {
        return if (lineColorHex.isNullOrEmpty())
            (DesignSystemModule.getInstance().getColors(context).lineColor.toArgb())
        else
            Color.parseColor(lineColorHex)
    }
}
