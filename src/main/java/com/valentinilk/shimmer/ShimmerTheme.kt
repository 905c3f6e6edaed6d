package com.valentinilk.shimmer

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Describes the behavior and appearance of the shimmering highlights.
 *
 * @param animationSpec
 *   The [AnimationSpec] that defines the progression of the shimmer.
 *
 * @param blendMode
 *   The [BlendMode] used when drawing the highlights.
 *
 * @param rotation The rotation angle of the shimmer highlight.
 *
 * @param shaderColors
 *   A list of [Color]s which are distributed over the shimmering animation.
 *
 * @param shaderColorStops
 *   An optional list of [Float] values giving the position of each color in the
 *   corresponding [shaderColors].
 *
 * @param shimmerWidth
 *   The width of the shimmering highlight stripe in dp.
 */
data class ShimmerTheme(
    val animationSpec: AnimationSpec<Float>,
    val blendMode: BlendMode,
    val rotation: Float,
    val shaderColors: List<Color>,
    val shaderColorStops: List<Float>?,
    val shimmerWidth: Dp,
)
