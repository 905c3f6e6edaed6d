/*
 * Provides the app's Typography by exposing one Inter font family whose medium, semi-bold and bold
 * faces come from bundled font resources.
 */
package via.rider.design_system

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.pelvevan.design_system.Typography
import ridewithvia.mts.maricopamet.R

class TypographyStyles(
    interFamily: FontFamily = FontFamily(
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semi_bold, FontWeight.SemiBold),
        Font(R.font.inter_bold, FontWeight.Bold)
    ),
    ):Typography {
    /**
     * Callers may pass another family to the constructor; in the default family, only these three
     * weights have their own font files.
     */
    override val fontFamily = interFamily


}
