/*
 * Modifiers that paint a rounded-rectangle shadow behind a component's content, plus a rounded
 * border helper. Each shadow runs inside drawBehind, so it is drawn under the content on every
 * draw pass, and its rectangle may extend past the layout bounds. OpaqueShadow fills a solid,
 * unblurred rectangle that spread enlarges and the offsets shift. advancedShadow draws a fully
 * transparent rectangle whose Android shadow layer supplies the visible blurred shadow.
 * drawOpaqueShadow only renames its arguments and passes them to advancedShadow.
 */
package com.pelvevan.design_system

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * There is no blur here, so how see-through the shadow is depends only on the alpha already inside
 * color.
 */
fun Modifier.OpaqueShadow(
    color: Color = Color.Black,
    cornersRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0.dp
): Modifier = drawBehind {

    val offsetXPx = offsetX.toPx()
    val offsetYPx = offsetY.toPx()
    val spreadPx = spread.toPx()

    // Spread grows the rectangle on every side, then the offset moves it: a 100 px wide box with 4
    // px spread and 2 px offsetX spans from -2 to 106.
    val rectLeft = 0f - spreadPx + offsetXPx
    val rectTop = 0f - spreadPx + offsetYPx

    val rectRight = size.width + spreadPx + offsetXPx
    val rectBottom = size.height + spreadPx + offsetYPx

    drawContext.canvas.drawRoundRect(
        left = rectLeft,
        top = rectTop,
        right = rectRight,
        bottom = rectBottom,
        radiusX = cornersRadius.toPx(),
        radiusY = cornersRadius.toPx(),
        paint = Paint().apply {
            this.color = color
        }
    )

}

/**
 * Alpha defaults to 0f, so the shadow stays invisible unless the caller passes a non-zero alpha.
 */
fun Modifier.advancedShadow(
    color: Color = Color.Black,
    alpha: Float = 0f,
    cornersRadius: Dp = 0.dp,
    shadowBlurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0.dp
) = drawBehind {
    // The colour's own alpha is replaced twice: by alpha for the shadow, and by zero for the fill,
    // so the rectangle itself never shows and only its shadow layer does.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val transparentColor = color.copy(alpha = 0f).toArgb()

    val offsetXPx = offsetX.toPx()
    val offsetYPx = offsetY.toPx()
    val spreadPx = spread.toPx()

    // The offsets are left out of the rectangle here, because setShadowLayer below applies them
    // when it places the shadow.
    val rectLeft = 0f - spreadPx
    val rectTop = 0f - spreadPx
    val rectRight = size.width + spreadPx
    val rectBottom = size.height + spreadPx

    drawContext.canvas.drawRoundRect(
        left = rectLeft,
        top = rectTop,
        right = rectRight,
        bottom = rectBottom,
        radiusX = cornersRadius.toPx(),
        radiusY = cornersRadius.toPx(),
        paint = Paint().apply {
            // setShadowLayer exists on the Android framework Paint, so the Compose Paint is
            // unwrapped first; the blur radius and offsets are passed in pixels.
            asFrameworkPaint().apply {
                this.color = transparentColor
                this.setShadowLayer(
                    shadowBlurRadius.toPx(),
                    offsetXPx,
                    offsetYPx,
                    shadowColor
                )
            }
        }
    )

}

/**
 * The shadow the components draw: a blurred advancedShadow whose corners follow shadowRadius,
 * whose blur follows elevation, which grows by shadowOffset on every side and moves by offsetX and
 * offsetY.
 */
fun Modifier.drawOpaqueShadow(
    shadowColor: Color = Color.Black,
    alpha: Float = 0f,
    shadowRadius: Dp = 0.dp,
    elevation: Dp = 0.dp,
    shadowOffset: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
): Modifier = advancedShadow(
    color = shadowColor,
    alpha = alpha,
    cornersRadius = shadowRadius,
    shadowBlurRadius = elevation,
    offsetY = offsetY,
    offsetX = offsetX,
    spread = shadowOffset
)

/**
 * Draws a border of the given colour and width around the content, with rounded corners.
 */
fun Modifier.outlined(color: Color, cornerRadius: Dp, width: Dp): Modifier =
    border(width = width, color = color, shape = RoundedCornerShape(cornerRadius))
