/*
 * Provides two shadow effects for Compose layouts. One is a fixed 20 dp gradient strip that a Box
 * child places above its parent's top edge. The other is a Modifier extension that paints a
 * blurred, offset rounded rectangle through the Android framework canvas.
 */
package via.rider.features.common.ui

import android.graphics.BlurMaskFilter
import android.graphics.RectF
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.pelvevan.design_system.DesignColors

// Gradient strip drawn just above the top edge of the enclosing box.
@Composable
fun BoxScope.AboveFooterShadow() {
    // The height and the negative offset are both 20 dp, so the strip sits wholly outside the box,
    // fading from transparent to 6% black where it meets the top edge; zIndex 1 draws it over
    // siblings left at 0.
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .height(20.dp)
            .offset(y = (-20).dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        DesignColors.blackAlt.copy(alpha = 0.06f),
                    )
                )
            )
            .zIndex(1F)
    )
}

// Draws a blurred rounded rectangle behind the content, shifted down by offsetY.
fun Modifier.bottomShadow(
    shadowColor: Color = Color.Black.copy(alpha = 0.3f),
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 1.dp,
    offsetY: Dp = 1.dp
): Modifier {
    return this.drawBehind {
        val cornerRadiusPx = cornerRadius.toPx()
        val offsetYPx = offsetY.toPx()
        // The rectangle keeps the content's size and only moves down, so offsetY 1 dp at density 2
        // spans 2 px to height + 2 px, exposing a 2 px band below the content.
        val rect =
            RectF(0f, offsetYPx, size.width, (size.height + offsetYPx))
        // BlurMaskFilter is a framework API, so the Compose Paint is converted and drawn on the
        // native canvas.
        val paint = Paint().asFrameworkPaint()
        paint.isAntiAlias = true
        paint.color = shadowColor.toArgb()
        val blurRadiusPx = blurRadius.toPx()
        paint.maskFilter = BlurMaskFilter(blurRadiusPx, BlurMaskFilter.Blur.NORMAL)
        drawContext.canvas.nativeCanvas.drawRoundRect(
            rect,
            cornerRadiusPx,
            cornerRadiusPx,
            paint
        )
    }
}
