/*
 * Builds an outline of evenly spaced rounded bars stacked down the full height of the element it
 * is applied to, so the element shows as a dotted vertical line. Each bar is as wide as the
 * element.
 */
package via.rider.features.trip_details.ui.timeline

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * A vertical dashed (dotted) line shape. The dot size is determined by the size of the
 * Composable this shape is applied to (width = stroke thickness).
 */
internal data class DottedVerticalShape(
    private val step: Dp,
    private val radius: Float
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path()
        val pxStep = with(density) { step.toPx() }
        // Rounds height divided by step to the nearest whole count. For example, 100px of height
        // with a 12px step gives 8.33, which becomes 8 dots.
        val dotCount = (size.height / pxStep).roundToInt()
        // Spacing is worked out again from the rounded count so the dots fill the height exactly:
        // 100 / 8 = 12.5px per slot.
        val spacing = size.height / dotCount
        // Each dot takes the top half of its slot and leaves an equal gap below it. With 12.5px
        // slots that is a 6.25px dot and a 6.25px gap.
        val roundRectSize = Size(size.width, spacing / 2)
        for (i in 0 until dotCount) {
            val offset = Offset(0f, i * spacing)
            path.addRoundRect(
                RoundRect(
                    rect = Rect(offset, roundRectSize),
                    radiusX = radius,
                    radiusY = radius
                )
            )
        }
        path.close()
        return Outline.Generic(path)
    }
}
