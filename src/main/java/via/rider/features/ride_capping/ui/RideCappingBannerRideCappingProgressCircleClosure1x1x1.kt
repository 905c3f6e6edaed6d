/*
 * Draws an outlined circle behind content with the given brush, converting dp sizes to pixels with
 * the draw scope's density.
 */
package via.rider.features.ride_capping.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class RideCappingBannerRideCappingProgressCircleClosure1x1x1(
    private val brush: Brush
) : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        val strokeWidth = with(drawBehind) { 4.dp.toPx() }
        val radius = with(drawBehind) {
            18.dp.toPx()
        }
        // drawCircle centers on the draw area by default, and the 4dp stroke straddles the 18dp
        // radius, so the ring spans 16dp to 20dp from the center.
        drawBehind.drawCircle(
            brush = brush,
            radius = radius,
            style = Stroke(width = strokeWidth)
        )
    }
}
