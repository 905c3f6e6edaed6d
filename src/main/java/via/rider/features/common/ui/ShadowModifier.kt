/*
 * Adds a bottom shadow to the given modifier, with borderColor as the shadow colour and
 * cornerRadius read as dp.
 */
package via.rider.features.common.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ShadowModifier(
    private val borderColor: Long,
    private val cornerRadius: Float,
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier) = modifier.bottomShadow(shadowColor = Color(borderColor.toULong()), cornerRadius = cornerRadius.dp)
}
