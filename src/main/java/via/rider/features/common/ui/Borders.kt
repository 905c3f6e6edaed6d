/*
 * Draws a rounded outline over a composable on only the chosen sides. After the content is drawn,
 * TOP and BOTTOM each stroke their straight edge plus both of their corner arcs. LEFT and RIGHT
 * are vertical lines that start or end one corner radius in wherever TOP or BOTTOM is also chosen,
 * so they meet those arcs.
 */
package via.rider.features.common.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Returns the receiver chained with the drawing modifier; sides decides which edges appear, and an
 * empty set draws nothing beyond the content.
 */
fun Modifier.partialBorder(
    strokeWidth: Dp,
    color: Color,
    cornerRadius: Dp,
    sides: Set<Side>
): Modifier {
    return this.then(
        Modifier.drawWithContent {
            // Content is drawn first, so the border is painted on top of it rather than hidden
            // beneath it.
            drawContent()

            val strokeWidthPx = strokeWidth.toPx()
            // Strokes are centred on their path, so shifting every edge inward by half the width
            // keeps the outer edge of the stroke on the bounds.
            val halfStrokeWidth = strokeWidthPx / 2f
            val cornerRadiusPx = cornerRadius.toPx()
            val width = size.width
            val height = size.height

            // Start drawing top
            if (sides.contains(Side.TOP)) {
                // Angles run clockwise from 3 o'clock, so 180 to 270 is the top-left corner. With
                // radius 8px and stroke 2px, the oval spans 1 to 15, so the stroke covers 0 to 16
                // and the arc ends at x = 8, where the top line starts.
                drawArc(
                    color = color,
                    startAngle = 180f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(halfStrokeWidth, halfStrokeWidth),
                    size = Size(
                        width = cornerRadiusPx * 2 - strokeWidthPx,
                        height = cornerRadiusPx * 2 - strokeWidthPx
                    ),
                    style = Stroke(strokeWidthPx)
                )
                drawLine(
                    color = color,
                    start = Offset(cornerRadiusPx, halfStrokeWidth),
                    end = Offset(width - cornerRadiusPx, halfStrokeWidth),
                    strokeWidth = strokeWidthPx
                )
                // 270 to 360 is the top-right corner, its oval starting 2r in from the right edge.
                drawArc(
                    color = color,
                    startAngle = 270f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(width - (cornerRadiusPx * 2) + halfStrokeWidth, halfStrokeWidth),
                    size = Size(
                        width = cornerRadiusPx * 2 - strokeWidthPx,
                        height = cornerRadiusPx * 2 - strokeWidthPx
                    ),
                    style = Stroke(strokeWidthPx)
                )
            }

            // Start drawing bottom
            if (sides.contains(Side.BOTTOM)) {
                // 0 to 90 here and 90 to 180 below are the bottom-right and bottom-left corners.
                drawArc(
                    color = color,
                    startAngle = 0f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(
                        width - (cornerRadiusPx * 2) + halfStrokeWidth,
                        height - (cornerRadiusPx * 2) + halfStrokeWidth
                    ),
                    size = Size(
                        width = cornerRadiusPx * 2 - strokeWidthPx,
                        height = cornerRadiusPx * 2 - strokeWidthPx
                    ),
                    style = Stroke(strokeWidthPx)
                )
                drawLine(
                    color,
                    start = Offset(cornerRadiusPx, height - halfStrokeWidth),
                    end = Offset(width - cornerRadiusPx, height - halfStrokeWidth),
                    strokeWidth = strokeWidthPx
                )
                drawArc(
                    color = color,
                    startAngle = 90f,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(halfStrokeWidth, height - (cornerRadiusPx * 2) + halfStrokeWidth),
                    size = Size(
                        width = cornerRadiusPx * 2 - strokeWidthPx,
                        height = cornerRadiusPx * 2 - strokeWidthPx
                    ),
                    style = Stroke(strokeWidthPx)
                )
            }

            // Start drawing left
            if (sides.contains(Side.LEFT)) {
                // Without TOP there is no corner arc, so the line runs from 0 and leaves a square
                // corner; the same holds at the bottom.
                val startY = if (sides.contains(Side.TOP)) cornerRadiusPx else 0f
                val endY = if (sides.contains(Side.BOTTOM)) height - cornerRadiusPx else height
                drawLine(
                    color,
                    start = Offset(halfStrokeWidth, startY),
                    end = Offset(halfStrokeWidth, endY),
                    strokeWidth = strokeWidthPx
                )
            }

            // Start drawing right
            if (sides.contains(Side.RIGHT)) {
                val startY = if (sides.contains(Side.TOP)) cornerRadiusPx else 0f
                val endY = if (sides.contains(Side.BOTTOM)) height - cornerRadiusPx else height
                drawLine(
                    color,
                    start = Offset(width - halfStrokeWidth, startY),
                    end = Offset(width - halfStrokeWidth, endY),
                    strokeWidth = strokeWidthPx
                )
            }
        }
    )
}
