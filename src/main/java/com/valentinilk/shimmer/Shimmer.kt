package com.valentinilk.shimmer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * The area a shimmer sweeps over. View: each shimmering element is swept across its own bounds.
 */
sealed class ShimmerBounds {
    data object View : ShimmerBounds()
}

/**
 * One running shimmer: its theme and the progress of the highlight, 0 at the start edge and 1 at
 * the end edge. Elements that share it sweep in step.
 */
class Shimmer internal constructor(
    val theme: ShimmerTheme,
    val bounds: ShimmerBounds,
) {
    internal val progress = Animatable(0f)
}

val defaultShimmerTheme: ShimmerTheme = ShimmerTheme(
    animationSpec = infiniteRepeatable(
        animation = tween(durationMillis = 800, delayMillis = 1_500, easing = LinearEasing),
        repeatMode = RepeatMode.Restart,
    ),
    blendMode = BlendMode.DstIn,
    rotation = 15f,
    shaderColors = listOf(
        Color.Black.copy(alpha = 0.25f),
        Color.Black.copy(alpha = 1.00f),
        Color.Black.copy(alpha = 0.25f),
    ),
    shaderColorStops = listOf(0.0f, 0.5f, 1.0f),
    shimmerWidth = 400.dp,
)

/**
 * A shimmer that runs its theme's animation for as long as it stays in composition.
 */
@Composable
fun rememberShimmer(
    shimmerBounds: ShimmerBounds,
    theme: ShimmerTheme = defaultShimmerTheme,
): Shimmer {
    val shimmer = remember(shimmerBounds, theme) { Shimmer(theme, shimmerBounds) }
    LaunchedEffect(shimmer) {
        shimmer.progress.animateTo(1f, theme.animationSpec)
    }
    return shimmer
}

/**
 * Draws the shimmer's highlight stripe over the content, blended with the theme's blend mode.
 */
fun Modifier.shimmer(customShimmer: Shimmer): Modifier =
    graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
        .drawWithContent {
            drawContent()
            val theme = customShimmer.theme
            val stripe = theme.shimmerWidth.toPx()
            // The stripe enters fully before the start edge and leaves fully past the end edge.
            val centre = -stripe / 2 + (size.width + stripe) * customShimmer.progress.value
            val stops = theme.shaderColorStops
            val brush = if (stops != null) {
                Brush.linearGradient(
                    *stops.zip(theme.shaderColors).toTypedArray(),
                    start = Offset(centre - stripe / 2, 0f),
                    end = Offset(centre + stripe / 2, 0f),
                )
            } else {
                Brush.linearGradient(
                    theme.shaderColors,
                    start = Offset(centre - stripe / 2, 0f),
                    end = Offset(centre + stripe / 2, 0f),
                )
            }
            rotate(theme.rotation) {
                drawRect(brush = brush, blendMode = theme.blendMode)
            }
        }
