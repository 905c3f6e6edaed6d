/*
 * Draws a horizontal dashed line across the full width of a canvas fixed at 1dp high.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp

@Composable
fun DashedLine(
    modifier: Modifier,
    color: Color
) {
    // Dashes and gaps are each 10px, in pixels rather than dp, starting with a dash at phase 0.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

    Canvas(modifier = modifier.height(1.dp)) {
        drawLine(
            color = color,
            start = Offset.Zero.copy(y = 0f),
            end = Offset(size.width, 0f),
            pathEffect = pathEffect
        )
    }
}
