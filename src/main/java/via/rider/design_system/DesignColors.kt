/*
 * Holds fixed, fully opaque Compose colors written as 0xAARRGGBB, which the theme palettes use for
 * notification banners and invite-friends backgrounds.
 */
package via.rider.design_system

import androidx.compose.ui.graphics.Color

/**
 * Design System Colors
 */
class DesignColors {
     companion object {
         val warmOrange = Color(0xFFFFF9F0)
         val deepSlate = Color(0xFF7D3822)
         val lightOrange = Color(0xFFFFF9F0)
         val paleAmber = Color(0xFFE5BC80)
         val mutedGold = Color(0xFFCE8C2A)
         val softBlue = Color(0xFFA15421)
         val slateGray = Color(0xFF7D3822)
     }
}
